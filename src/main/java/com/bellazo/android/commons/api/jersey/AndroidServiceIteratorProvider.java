/*
 * Answers Jersey's provider lookups from a fixed table in code. For a service interface name, it
 * returns either the provider classes listed for it or new instances of them. Both lookups go
 * through classes, which loads each listed name; createIterator then makes one instance per class
 * with its no-argument constructor. A name not in the table gives an empty result.
 * ignoreOnClassNotFound decides whether a provider that can't be loaded or made is skipped or ends
 * the lookup with an exception.
 */
package com.bellazo.android.commons.api.jersey;

import com.sun.jersey.spi.service.ServiceFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Jersey finds its providers through META-INF/services files, which an Android package does not
 * keep. This provider names them in code instead: the header delegates, the multipart settings and the entity readers and
 * writers that the REST client uses (no XML, JAXB or javax.activation ones, which Android lacks).
 */
public class AndroidServiceIteratorProvider<T> extends ServiceFinder.ServiceIteratorProvider<T> {

    /**
     * Keyed by the service interface's fully qualified name, in the form serviceName arrives in.
     * It is filled once during class initialization and only read afterwards, so concurrent
     * lookups see the complete table.
     */
    private static final Map<String, String[]> SERVICES = new HashMap<String, String[]>();

    static {
        // The header delegates parse and format HTTP header values such as locales, entity tags,
        // media types, cache control, cookies, URIs and dates.
        SERVICES.put("com.sun.jersey.spi.HeaderDelegateProvider", new String[] {
                "com.sun.jersey.core.impl.provider.header.LocaleProvider",
                "com.sun.jersey.core.impl.provider.header.EntityTagProvider",
                "com.sun.jersey.core.impl.provider.header.MediaTypeProvider",
                "com.sun.jersey.core.impl.provider.header.CacheControlProvider",
                "com.sun.jersey.core.impl.provider.header.NewCookieProvider",
                "com.sun.jersey.core.impl.provider.header.CookieProvider",
                "com.sun.jersey.core.impl.provider.header.URIProvider",
                "com.sun.jersey.core.impl.provider.header.DateProvider",
                "com.sun.jersey.core.impl.provider.header.StringProvider" });
        // The only injectable provider listed is the multipart configuration provider.
        SERVICES.put("com.sun.jersey.spi.inject.InjectableProvider", new String[] {
                "com.sun.jersey.multipart.impl.MultiPartConfigProvider" });
        // Entity readers turn response bodies into strings, byte arrays, files, streams, readers,
        // forms and, on the client side, multipart messages.
        SERVICES.put("javax.ws.rs.ext.MessageBodyReader", new String[] {
                "com.sun.jersey.core.impl.provider.entity.StringProvider",
                "com.sun.jersey.core.impl.provider.entity.ByteArrayProvider",
                "com.sun.jersey.core.impl.provider.entity.FileProvider",
                "com.sun.jersey.core.impl.provider.entity.InputStreamProvider",
                "com.sun.jersey.core.impl.provider.entity.ReaderProvider",
                "com.sun.jersey.core.impl.provider.entity.FormProvider",
                "com.sun.jersey.core.impl.provider.entity.FormMultivaluedMapProvider",
                "com.sun.jersey.core.impl.provider.entity.EntityHolderReader",
                "com.sun.jersey.multipart.impl.MultiPartReaderClientSide" });
        // Writers mirror the readers for request bodies, with StreamingOutputProvider and
        // MultiPartWriter in place of EntityHolderReader and the multipart reader.
        SERVICES.put("javax.ws.rs.ext.MessageBodyWriter", new String[] {
                "com.sun.jersey.core.impl.provider.entity.StringProvider",
                "com.sun.jersey.core.impl.provider.entity.ByteArrayProvider",
                "com.sun.jersey.core.impl.provider.entity.FileProvider",
                "com.sun.jersey.core.impl.provider.entity.InputStreamProvider",
                "com.sun.jersey.core.impl.provider.entity.ReaderProvider",
                "com.sun.jersey.core.impl.provider.entity.FormProvider",
                "com.sun.jersey.core.impl.provider.entity.FormMultivaluedMapProvider",
                "com.sun.jersey.core.impl.provider.entity.StreamingOutputProvider",
                "com.sun.jersey.multipart.impl.MultiPartWriter" });
    }

    @Override
    public Iterator<T> createIterator(Class<T> service, String serviceName, ClassLoader loader,
            boolean ignoreOnClassNotFound) {
        // Every call builds fresh instances; nothing is cached between lookups.
        List<T> instances = new ArrayList<T>();
        for (Class<T> type : classes(service, serviceName, loader, ignoreOnClassNotFound)) {
            try {
                // newInstance needs an accessible no-argument constructor. A class not of the
                // service type fails at cast with ClassCastException, which is caught below like
                // any other creation error.
                instances.add(service.cast(type.newInstance()));
            } catch (Exception e) {
                // With ignoreOnClassNotFound set, the failing provider is left out and the rest
                // are still returned.
                if (!ignoreOnClassNotFound) {
                    throw new IllegalStateException("Can't create " + type.getName(), e);
                }
            }
        }
        return instances.iterator();
    }

    @Override
    public Iterator<Class<T>> createClassIterator(Class<T> service, String serviceName, ClassLoader loader,
            boolean ignoreOnClassNotFound) {
        // Loads the classes but does not instantiate them.
        return classes(service, serviceName, loader, ignoreOnClassNotFound).iterator();
    }

    @SuppressWarnings("unchecked")
    private List<Class<T>> classes(Class<T> service, String serviceName, ClassLoader loader,
            boolean ignoreOnClassNotFound) {
        String[] names = SERVICES.get(serviceName);
        if (names == null) {
            // A service missing from the table yields no providers rather than an error, whatever
            // ignoreOnClassNotFound says.
            return Collections.emptyList();
        }
        List<Class<T>> classes = new ArrayList<Class<T>>();
        for (String name : names) {
            try {
                // The unchecked cast is not checked against the service type, and passing true
                // runs each class's static initializer now. When the caller gives no loader, this
                // class's own loader is used.
                classes.add((Class<T>) Class.forName(name, true, loader != null ? loader : getClass().getClassLoader()));
            } catch (ClassNotFoundException e) {
                // Same rule as in createIterator: skip the provider when asked to, otherwise fail
                // the whole lookup.
                if (!ignoreOnClassNotFound) {
                    throw new IllegalStateException("Missing provider " + name, e);
                }
            }
        }
        return classes;
    }
}
