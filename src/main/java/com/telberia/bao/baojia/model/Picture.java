package com.telberia.bao.baojia.model;

/**
 * Body of PictureListReq. No screen sends that request, so nothing fills it in.
 */
public class Picture {
}
