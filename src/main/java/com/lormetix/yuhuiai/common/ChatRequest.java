package com.lormetix.yuhuiai.common;

/**
 * A chat request body (BaseDataFetcher.getBody); nothing sets a field yet.
 */
public class ChatRequest {
}
