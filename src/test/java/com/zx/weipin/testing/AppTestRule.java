package com.zx.weipin.testing;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Each Robolectric test gets a fresh application, as a new process would; the app's singletons
 * are static, so this rule forgets them after each test, as the end of a process does.
 */
public class AppTestRule extends ExternalResource {
    private static final String[][] SINGLETONS = {
            {"com.zx.weipin.bean.ApplicationInfo", "instance"},
            {"com.zx.weipin.helper.AppHelper", "instance"},
            {"com.zx.weipin.db.CodeDataManager", "instance"},
            {"com.zx.weipin.db.ConfigStore", "instance"},
            {"com.zx.weipin.db.CityAddressDao", "instance"},
            {"com.zx.weipin.db.CityDataDao", "instance"},
            {"com.zx.weipin.db.RecordAddressDao", "instance"},
            {"com.zx.weipin.util.city.CityCodeUtil", "instance"},
    };

    @Override
    protected void after() {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
