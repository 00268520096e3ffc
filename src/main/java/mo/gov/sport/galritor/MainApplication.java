package mo.gov.sport.galritor;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.lormeza.bocpay.BocpayPackage;

import java.util.Arrays;
import java.util.List;

import mo.gov.sport.galritor.mpay.MPayPackage;

public class MainApplication extends Application {

    /**
     * The native packages React Native loads for this app.
     */
    public List<ReactPackage> getPackages() {
        return Arrays.asList(new MPayPackage(), new BocpayPackage());
    }
}
