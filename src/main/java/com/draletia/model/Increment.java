package com.draletia.model;

/**
 * The answer of both increments: the video with its raised count.
 */
public class Increment extends ApiResponse<VideoModelss> {
}
