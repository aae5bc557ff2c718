/*
 * Wraps another provider and memoizes most of its values. Each memoized getter reads a LazyValue
 * field that calls the delegate on first use and keeps the result for the life of this object.
 * sdkInt, isAmati, countryCode, the language getters and getProperty are forwarded on every call
 * instead. A first read that throws or returns null is stored as the type's default, so such a
 * value stays "", 0 or false until a new wrapper is built.
 */
package com.ralsadex.usercenter.platforminfo.lazy;

import com.ralsadex.usercenter.platforminfo.PlatformInfoProvider;

public final class CachedPlatformInfo implements PlatformInfoProvider {
    private final PlatformInfoProvider delegate;

    /**
     * Field initializers run before this body, but each compute method reads delegate only on the
     * first get, by which time it is set.
     */
    public CachedPlatformInfo(PlatformInfoProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * The first systemVersion call reaches the delegate once; every later call returns the stored
     * string.
     */
    private final LazyString systemVersionLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.systemVersion();
        }
    };

    @Override
    public String systemVersion() {
        return systemVersionLazy.get();
    }

    /**
     * projectId unboxes this Integer, and the default of 0 ensures it is never null.
     */
    private final LazyInteger projectIdLazy = new LazyInteger() {
        @Override
        protected Integer compute() throws Throwable {
            return delegate.projectId();
        }
    };

    private final LazyString clientTypeLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.clientType();
        }
    };

    private final LazyString deviceIdLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.deviceId();
        }
    };

    private final LazyString snLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.sn();
        }
    };

    /**
     * Declared public rather than protected, though it is still only called through get.
     */
    private final LazyString customerCodeLazy = new LazyString() {
        @Override
        public String compute() throws Throwable {
            return delegate.customerCode();
        }
    };

    private final LazyString brandLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.brand();
        }
    };

    /**
     * SystemPlatformInfo returns 0 on failure, which is non-null, so that 0 is stored as a real
     * value.
     */
    private final LazyLong appVersionCodeLazy = new LazyLong() {
        @Override
        protected Long compute() throws Throwable {
            return delegate.appVersionCode();
        }
    };

    private final LazyString appVersionNameLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.appVersionName();
        }
    };

    private final LazyString macAddressLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.macAddress();
        }
    };

    private final LazyString dnumLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.dnum();
        }
    };

    private final LazyString modelNameLazy = new LazyString() {
        @Override
        protected String compute() throws Throwable {
            return delegate.modelName();
        }
    };

    /**
     * The property flags are read once, so changing the system property later does not affect this
     * instance.
     */
    private final LazyBoolean plantTestLazy = new LazyBoolean() {
        @Override
        protected Boolean compute() throws Throwable {
            return delegate.isPlantTest();
        }
    };

    private final LazyBoolean printLogLazy = new LazyBoolean() {
        @Override
        protected Boolean compute() throws Throwable {
            return delegate.isPrintLog();
        }
    };
    private final LazyBoolean isTRomV3Lazy = new LazyBoolean() {
        @Override
        protected Boolean compute() throws Throwable {
            return delegate.isTRomV3();
        }
    };

    @Override
    public String clientType() {
        return clientTypeLazy.get();
    }

    @Override
    public String getProperty(String value) {
        // Not memoized, because the result depends on the key.
        return delegate.getProperty(value);
    }

    @Override
    public String sn() {
        return snLazy.get();
    }

    @Override
    public int projectId() {
        return projectIdLazy.get();
    }

    @Override
    public String dnum() {
        return dnumLazy.get();
    }

    @Override
    public int sdkInt() {
        // Forwarded each call rather than cached.
        return delegate.sdkInt();
    }

    @Override
    public String brand() {
        return brandLazy.get();
    }

    @Override
    public String deviceId() {
        return deviceIdLazy.get();
    }

    @Override
    public String macAddress() {
        return macAddressLazy.get();
    }

    @Override
    public String modelName() {
        return modelNameLazy.get();
    }

    @Override
    @Deprecated
    public String customerCode() {
        return customerCodeLazy.get();
    }

    @Override
    public boolean isAmati() {
        return delegate.isAmati();
    }

    @Override
    public String appVersionName() {
        return appVersionNameLazy.get();
    }

    @Override
    public String countryCode() {
        // Forwarded on every call, so a country change after first use is seen.
        return delegate.countryCode();
    }

    @Override
    public long appVersionCode() {
        return appVersionCodeLazy.get();
    }

    @Override
    public boolean isPrintLog() {
        return printLogLazy.get();
    }

    @Override
    public String languageCountry() {
        // Language values are forwarded so a locale change after first use is seen, unlike the
        // cached fields.
        return delegate.languageCountry();
    }

    @Override
    public boolean isTRomV3() {
        return isTRomV3Lazy.get();
    }

    @Override
    public String language() {
        return delegate.language();
    }

    @Override
    public String languageTag() {
        return delegate.languageTag();
    }

    @Override
    public boolean isPlantTest() {
        return plantTestLazy.get();
    }
}
