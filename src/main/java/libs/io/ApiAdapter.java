package libs.io;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import saul.appandroid.fotomontajes1.R;

/**
 * Builds the Retrofit client of the cards server, whose base URL is the string resource api_url.
 * Callbacks run on the main thread.
 */
public class ApiAdapter {

    public static DiagnosticVetApiService getApiService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(DiagnosticVetApiService.class);
    }
}
