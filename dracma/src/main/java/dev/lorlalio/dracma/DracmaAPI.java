package dev.lorlalio.dracma;

/**
 * Hands the registered DracmaService to other plug-ins.
 */
public final class DracmaAPI {

    /**
     * Null until register is called; each later call replaces the service.
     */
    private static DracmaService service;

    private DracmaAPI() {
    }

    public static void register(DracmaService service) {
        DracmaAPI.service = service;
    }

    public static DracmaService getService() {
        return service;
    }

}
