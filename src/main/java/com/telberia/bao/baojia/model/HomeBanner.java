package com.telberia.bao.baojia.model;

/**
 * Body of HomeBannleReq. No screen sends that request, so nothing fills it in.
 */
public class HomeBanner {
}
