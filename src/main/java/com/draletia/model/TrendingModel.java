package com.draletia.model;

/**
 * getTrandingVideosCategory's answer: one page of videos, most viewed first.
 */
public class TrendingModel extends ApiResponse<VideoModelss> {
}
