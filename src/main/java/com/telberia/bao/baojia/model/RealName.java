package com.telberia.bao.baojia.model;

/**
 * Body of RealNameAuthReq. No screen sends that request, so nothing fills it in.
 */
public class RealName {
}
