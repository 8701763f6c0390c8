package com.ralrobex.network.bean;

/**
 * The token refresh reply (IRefreshToken); nothing reads its fields yet.
 */
public class TokenBean {
}
