package com.renrotec.ldxm;

import java.lang.reflect.Field;

/** The plug-ins keep singletons in static fields, which outlive one test in Robolectric's sandbox. */
public final class Statics {
    public static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
