package com.draletia.model;

/**
 * categoryWiseVideo's answer: a category's videos.
 */
public class CatiseVideoModel extends ApiResponse<VideoModelss> {
}
