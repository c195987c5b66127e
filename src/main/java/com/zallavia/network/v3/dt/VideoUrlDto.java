/*
 * Lombok data holder wrapping a single video URL string.
 */
package com.zallavia.network.v3.dt;

import lombok.Data;

@Data
public class VideoUrlDto {

    private String videoUrl;
}
