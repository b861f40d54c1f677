package com.renmevo.yunkan.api;

import com.renmevo.yunkan.common.Urls;

/**
 * Other name used by some screens for {@link Urls}; all entries are inherited.
 */
public class ApiUrls extends Urls {
    private ApiUrls() {
    }
}
