package com.ralrobex.network.bean;

/**
 * Paging data that some replies carry beside their data; nothing reads its fields yet.
 */
public class MetaBean {
}
