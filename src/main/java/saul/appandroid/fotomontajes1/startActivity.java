/*
 * Acts as the home screen: four tiles open GridActivity, MyWorkActivity, CardsActivity and
 * MainActivity. The first two need WRITE_EXTERNAL_STORAGE from API 23. If it is missing, they only
 * request it, with a rationale dialog first when the system asks for one, and do not navigate on
 * that tap. onCreate also loads the banner from the layout, and addBannnerAds may add a second
 * banner built in code.
 */
package saul.appandroid.fotomontajes1;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class startActivity extends AppCompatActivity {

    /**
     * Container that receives the banner built in addBannnerAds.
     */
    LinearLayout linearAdsBanner;
    /**
     * Banner declared in the layout; it is loaded on every onCreate.
     */
    private AdView mAdMobAdView;
    /**
     * Created only when addBannnerAds finds a network connection; otherwise it stays null.
     */
    AdView mAdView;
    RelativeLayout relativeGrid,relativeMyWork,relativeMoreApp,relativeRateUs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        linearAdsBanner= findViewById(R.id.linearAds);
        mAdMobAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Unlike the banner in addBannnerAds, this load runs without any network check.
        mAdMobAdView.loadAd(adRequest);



        relativeGrid= findViewById(R.id.relativeGrid);
        relativeMyWork= findViewById(R.id.relativeMyWork);
        relativeMoreApp= findViewById(R.id.relativeMoreApp);
        relativeRateUs= findViewById(R.id.relativeRateUs);


        relativeGrid.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Below API 23 the storage permission comes with the install, so GridActivity
                // opens at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //Do not need to check the permission
                    Intent intent = new Intent(startActivity.this, GridActivity.class);
                    startActivity(intent);
                } else {
                    // When the permission is missing, this tap only asks for it and never opens
                    // GridActivity; a later tap with the permission granted goes straight through.
                    if (ContextCompat.checkSelfPermission(startActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(startActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(startActivity.this);
                            // Dismissing the dialog sends no request, so nothing happens until the
                            // next tap.
                            builder.setCancelable(true);
                            builder.setTitle("Permission necessary");
                            builder.setMessage("Allow Photo frames to access photos files on your device permission is necessary.");
                            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Request code 12 marks requests from this tile; the my-work
                                    // tile uses 11.
                                    ActivityCompat.requestPermissions(startActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            ActivityCompat.requestPermissions(startActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                        }
                    } else {
                        Intent intent = new Intent(startActivity.this, GridActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });


        // Same permission flow as the grid tile, but it leads to MyWorkActivity and uses request
        // code 11.
        relativeMyWork.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //Do not need to check the permission
                    Intent intent = new Intent(startActivity.this, MyWorkActivity.class);
                    startActivity(intent);
                } else {
                    // A missing permission leads only to a request on this tap; MyWorkActivity
                    // opens on a later tap once access is granted.
                    if (ContextCompat.checkSelfPermission(startActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(startActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(startActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle("Permission necessary");
                            builder.setMessage("Allow Photo Collage Maker to access photos files on your device permission is necessary.");
                            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Code 11 separates these requests from the grid tile's 12.
                                    ActivityCompat.requestPermissions(startActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            ActivityCompat.requestPermissions(startActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                        }
                    } else {
                        Intent intent = new Intent(startActivity.this, MyWorkActivity.class);
                        startActivity(intent);
                    }
                }


            }
        });
        // Opens CardsActivity with no permission check.
        relativeMoreApp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(startActivity.this,CardsActivity.class);
                startActivity(intent);
            }
        });
        // Opens MainActivity, also with no permission check.
        relativeRateUs.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(startActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

        // Runs last, after all four listeners are set. Each onCreate can add one more code-built
        // banner to linearAdsBanner.
        addBannnerAds();
    }
    /**
     * Builds a banner in code only when Constant.isNetworkConnected returns true. When offline, no
     * AdView is created and mAdView stays null. The ad unit id comes from the banner_admob string
     * resource.
     */
    void addBannnerAds() {

        if (Constant.isNetworkConnected(this)) {

            mAdView = new AdView(this);
            // SMART_BANNER sizes the ad to the screen width.
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(getString(R.string.banner_admob));
            AdRequest adRequest = new AdRequest.Builder().build();


            // Add the AdView to the view hierarchy.
            linearAdsBanner.addView(mAdView);

            // Start loading the ad.
            mAdView.loadAd(adRequest);


        }
    }

}
