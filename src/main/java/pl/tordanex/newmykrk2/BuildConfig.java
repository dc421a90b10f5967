package pl.tordanex.newmykrk2;

/** Stała informująca o tym czy aplikacja wersja deweloperska czy produkcyjna */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
