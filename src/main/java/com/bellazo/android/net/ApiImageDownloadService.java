package com.bellazo.android.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * ApiImageDownloadService interface used to download image data by the url.
 */
public interface ApiImageDownloadService {

    /**
     * Download the image data by image url.
     * @param url - The image url
     * @param authToken - Value sent as the Referer header.
     * @return - Image data byte stream.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @Header("Referer") String authToken);

    /**
     * Download the image data by image filename.
     * @param filename - The image filename
     * @return - Image data byte stream.
     */
    @Streaming
    @GET("images/{filename}")
    Call<ResponseBody> download(@Path("filename") String filename);
}
