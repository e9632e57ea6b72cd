package pelbelia.scratchcash;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;

import pelbelia.scratchcash.utilities.PelbeliaImageLoader;

/**
 * Starts the Parse client against the server named in the string resources, and the shared
 * image loader that PelbeliaImageLoader.setImage uses.
 */
public class PelbeliaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server))
                .build());

        ImageLoader.getInstance().init(new PelbeliaImageLoader(this).getConfig());
    }
}
