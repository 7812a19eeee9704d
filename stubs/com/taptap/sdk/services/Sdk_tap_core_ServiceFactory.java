// Stand-in for the vendor SDK's generated service factory of its own modules (outside code, not
// served): sign-in, open log, start-up and analytics services.
package com.taptap.sdk.services;

import com.taptap.sdk.common.services.OpenLogService;
import com.taptap.sdk.common.services.OpenLogServiceImpl;
import com.taptap.sdk.core.DBService;
import com.taptap.sdk.db.DBServiceImpl;
import com.taptap.sdk.initializer.api.service.InitializerService;
import com.taptap.sdk.initializer.api.service.InitializerServiceImpl;
import com.taptap.sdk.login.LoginServiceImpl;
import com.taptap.sdk.login.api.LoginService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Sdk_tap_core_ServiceFactory {
    public final Map<Class<?>, Set<Class<?>>> provide() {
        Map<Class<?>, Set<Class<?>>> map = new LinkedHashMap<>();
        map.put(LoginService.class, Collections.singleton(LoginServiceImpl.class));
        map.put(OpenLogService.class, Collections.singleton(OpenLogServiceImpl.class));
        map.put(InitializerService.class, Collections.singleton(InitializerServiceImpl.class));
        map.put(DBService.class, Collections.singleton(DBServiceImpl.class));
        return map;
    }
}
