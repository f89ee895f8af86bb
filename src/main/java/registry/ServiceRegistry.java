package registry;

public final class ServiceRegistry {
    public static final ServiceRegistry instance = new ServiceRegistry();
    public Object client;
}
