/*
 * Counts down once and, when it finishes, opens PlayerActivity for the video at position in a
 * stored Retrofit response, passing each field as a separate extra. It then dismisses the owning
 * TrdsFragment's progress dialog and calls the two Ads methods, so it depends on fragment.context
 * and fragment.dialog, which that fragment sets in onCreate and onCreateView.
 */
package com.draletia.fragment;

import android.content.Intent;
import android.os.CountDownTimer;

import com.draletia.activity.PlayerActivity;
import com.draletia.model.TrendingModel;
import com.draletia.utils.Ads;

import retrofit2.Response;

class VideoFinishTimer extends CountDownTimer {
    final Response<TrendingModel> response;
    final int position;
    final TrdsFragment fragment;

    /**
     * position must index response.body().getData(), and the body must be non-null, because
     * onFinish reads both without checks.
     */
    VideoFinishTimer(TrdsFragment fragment, Response<TrendingModel> response, long millisInFuture, long countDownInterval, int position) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.response = response;
        this.position = position;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(fragment.context, PlayerActivity.class);
        intent.putExtra("VideoID", response.body().getData().get(position).getVideo_Id());
        intent.putExtra("ImageURL", response.body().getData().get(position).getVideo_thumb());
        intent.putExtra("VideoView", response.body().getData().get(position).getVideo_view());
        intent.putExtra("VideoDownload", response.body().getData().get(position).getVideo_download());
        intent.putExtra("VideoLiked", response.body().getData().get(position).getVideo_like());
        intent.putExtra("VideoTitle", response.body().getData().get(position).getVideo_title());
        intent.putExtra("VideoURl", response.body().getData().get(position).getVideo_url());
        // The player is started before the dialog is dismissed and before the ad calls.
        fragment.context.startActivity(intent);
        fragment.dialog.dismiss();
        Ads.ShowFB();
        Ads.FBInter(fragment.getActivity());

    }

}
