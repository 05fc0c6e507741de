package com.vallevel.rbt.baseline.application;

import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.CGSongsToBeProcessedDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ConsetGateyWayDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.SharedPrefSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import butterknife.internal.DebouncingOnClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The app as each test starts it: Robolectric creates this class (named "Test" + the manifest's
 * application class) in place of {@link BaselineApp}. Every test gets new storage, but the app's
 * database and preference singletons live in static fields that outlive a test in one JVM, where
 * a phone's process would start afresh. They are dropped here before the app starts, so each test
 * starts on an empty phone, with no token and no registration path. So are the default event
 * bus, whose subscribers would otherwise include the screens of earlier tests, Glide, whose loads
 * would go to an earlier test's main thread, and ButterKnife's click guard, which a test that ends
 * right after a click leaves shut.
 */
public class TestBaselineApp extends BaselineApp {

    private static final Class<?>[] STORES = {UserSettingsDataSource.class, DatabaseManager.class,
            AutoProfileTuneDataSource.class, ManualProfileTuneDataSource.class,
            ContactProfileTuneDataSource.class, ConsetGateyWayDataSource.class,
            CGSongsToBeProcessedDataSource.class, SharedPrefSource.class, SharedPrefProvider.class,
            ProfileUtilClass.class};

    @Override
    public void onCreate() {
        try {
            for (Class<?> store : STORES) {
                for (Field field : store.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (Map.class.isAssignableFrom(field.getType())) {
                        ((Map<?, ?>) field.get(null)).clear();
                    } else if (!Modifier.isFinal(field.getModifiers())
                            && (field.getType() == store || field.getType() == DatabaseManager.class)) {
                        field.set(null, null);
                    }
                }
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            Field token = BaselineApp.class.getDeclaredField("token");
            token.setAccessible(true);
            token.set(null, null);
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            Field images = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            images.setAccessible(true);
            images.set(RequestManagerRetriever.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RegistrationActivity.initExplore = false;
        RegistrationActivity.isSkipped = false;
        super.onCreate();
    }
}
