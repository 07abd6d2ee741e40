package com.bellazo.android.net;

import com.bellazo.android.net.dto.AlbumImageUploadInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * ApiImageUploadService interface
 */
public interface ApiImageUploadService {

    /**
     * Upload image file into app service.
     * @param authToken - Value sent as the Content-Type header.
     * @param imageData - The image data.
     * @param albumId - The album id.
     * @param imageName - The image name.
     * @param dateTaken - The date taken.
     * @param checksum - The MD5 hash code.
     */
    @POST("uploadMobile")
    Call<AlbumImageUploadInfo> uploadImage(@Header("Content-Type") String authToken, @Body RequestBody imageData,
                                           @Query("albumId") String albumId,
                                           @Query("name") String imageName, @Query("dateTaken") String dateTaken,
                                           @Query("md5") String checksum);

    /**
     * Upload image file into app service.
     * @param setImage - To be upload image file part.
     * @param imageName - The image name.
     * @param albumId - The album id.
     */
    @Multipart
    @POST("upload")
    Call<AlbumImageUploadInfo> upload(
            @Part MultipartBody.Part setImage,
            @Part("filename") RequestBody imageName,
            @Query("albumId") String albumId);
}
