package telreren.learnhowtodraw.utilities;

import android.app.Application;

/**
 * Holds the tap count that Detail uses to pace interstitial ads: an ad loads when the count
 * reaches flag, and the count starts again at 1.
 */
public class MyApplication extends Application {

    static MyApplication instance;
    public Integer flag = 3;
    private Integer countData = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Integer getCountData() {
        return countData;
    }

    public void setCountData(Integer countData) {
        this.countData = countData;
    }
}
