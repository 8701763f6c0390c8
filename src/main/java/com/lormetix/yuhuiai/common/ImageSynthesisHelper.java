/*
 * Immutable request body built once per generation; its nested Input and Parameters mirror the
 * nested JSON objects.
 */
package com.lormetix.yuhuiai.common;

/**
 * The body of a DashScope image-synthesis task: model, input.prompt, parameters.style, size and n.
 */
public class ImageSynthesisHelper {
    private final String model = "wanx-v1";
    private final Input input;
    private final Parameters parameters;

    /**
     * Note the argument order: prompt, size, style here, but size then style for Parameters.
     */
    public ImageSynthesisHelper(String prompt, String size, String style) {
        input = new Input(prompt);
        parameters = new Parameters(size, style);
    }

    static class Input {
        private final String prompt;

        Input(String prompt) {
            this.prompt = prompt;
        }
    }

    static class Parameters {
        private final String style;
        private final String size;
        /**
         * Asks for a single image; ImageSynthesisRequest reads only results[0].
         */
        private final int n = 1;

        Parameters(String size, String style) {
            this.style = style;
            this.size = size;
        }
    }
}
