/* native-lib: SplashActivity loads it at start; no Java code declares a native method, so it exports none. */
