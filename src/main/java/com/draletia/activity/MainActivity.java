/*
 * Builds a full-screen screen with two pages in a ViewPager: Home at position 0 and Trending at
 * position 1. Two tab layouts select the pages, and the title and tab colours follow the selected
 * page. On creation it also asks for external storage write permission, creates a folder named
 * after the app, and passes a native banner container to Ads. Both tab taps and swipes end up in
 * the ViewPager's page listener, which sets the title. Pressing back on Trending returns to Home
 * instead of leaving the screen.
 */
package com.draletia.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.draletia.R;
import com.draletia.adapter.PagerAdpter;
import com.draletia.utils.Ads;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txt_title;
    private ViewPager viewpager;
    TextView txt_trends;
    TextView txt_home;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws an
        // exception if it is called afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // The permission request is asynchronous, so the folder creation below runs whether or
            // not the user has granted access yet.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        String root = Environment.getExternalStorageDirectory().toString();
        // The folder sits directly under the external storage root and takes its name from the
        // app_name string resource.
        File myDir = new File(root, getResources().getString(R.string.app_name));

        myDir.mkdirs();
        // mkdirs returns false when the folder already exists or cannot be made, so this second
        // call runs only if the folder is still missing.
        if (!myDir.exists())
            myDir.mkdirs();


        FrameLayout adContainer = findViewById(R.id.native_banner_ad_container);
        // The container is found as a FrameLayout and then cast to NativeAdLayout, so the layout
        // must declare that view as a NativeAdLayout or the cast throws ClassCastException.
        Ads.initNativeBanner(MainActivity.this, (NativeAdLayout) adContainer);

        txt_trends = findViewById(R.id.txt_trends);
        txt_home = findViewById(R.id.txt_home);


        RelativeLayout lout_home = findViewById(R.id.lout_home);
        RelativeLayout lout_tred = findViewById(R.id.lout_tred);
        lout_home.setOnClickListener(this);
        lout_tred.setOnClickListener(this);

        txt_title = findViewById(R.id.txt_title);
        viewpager = findViewById(R.id.viewpager);
        // Only positions 0 and 1 are handled below, and any other selected page leaves the title
        // and colours unchanged.
        PagerAdpter pagerAdpter = new PagerAdpter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdpter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This listener also fires for setCurrentItem calls from the tab clicks, which is
                // why the title is set here and not in onClick.
                if (position == 0) {
                    viewpager.setCurrentItem(position);
                    txt_title.setText("Home");
                    txt_home.setTextColor(getResources().getColor(R.color.appColor));
                    txt_trends.setTextColor(getResources().getColor(R.color.text_unselected));
                    viewpager.setCurrentItem(0);

                } else if (position == 1) {
                    viewpager.setCurrentItem(position);
                    txt_title.setText("Trending");
                    txt_home.setTextColor(getResources().getColor(R.color.text_unselected));
                    txt_trends.setTextColor(getResources().getColor(R.color.appColor));
                    viewpager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        txt_title = findViewById(R.id.txt_title);

    }

    NativeAd getNativeAd() {
        return nativeAd;
    }

    void inflateNativeAd(NativeAd ad) {
    }

    @Override
    public void onBackPressed() {
        // On Trending (page 1), back switches to Home, and only on Home does the default back
        // behaviour finish the activity.
        if (viewpager.getCurrentItem() == 0)
            super.onBackPressed();
        else if (viewpager.getCurrentItem() == 1) {
            viewpager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lout_home:
                txt_home.setTextColor(getResources().getColor(R.color.appColor));
                txt_trends.setTextColor(getResources().getColor(R.color.text_unselected));
                // The colours are applied at once here, and when the page actually changes,
                // onPageSelected sets them again along with the title.
                viewpager.setCurrentItem(0);
                break;
            case R.id.lout_tred:
                txt_home.setTextColor(getResources().getColor(R.color.text_unselected));
                txt_trends.setTextColor(getResources().getColor(R.color.appColor));
                viewpager.setCurrentItem(1);
                break;
        }
    }





}
