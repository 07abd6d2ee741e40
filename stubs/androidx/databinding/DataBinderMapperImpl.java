package androidx.databinding;

import android.view.View;

import java.lang.reflect.Constructor;

/**
 * Stand-in for the mapper that the data-binding build step generates in this package (part N).
 * It hands over to the app's own mapper, <app package>.DataBinderMapperImpl, once that class is in
 * the build. Until then it does what that mapper does for each layout: the inflated root carries
 * the tag "layout/<layout name>_0", and the binding is <app package>.databinding.<LayoutName>BindingImpl,
 * built from (DataBindingComponent, View), or from (DataBindingComponent, View[]) for a layout whose
 * root is a merge (each of its root views tagged "layout/<layout name>_<slot>"). A layout without a
 * binding class gives null.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_PREFIX = "layout";

    private DataBinderMapper appMapper;
    private boolean appMapperLooked;

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        final String appPackage = view.getContext().getPackageName();
        final DataBinderMapper app = appMapper(appPackage);
        if (app != null) {
            return app.getDataBinder(component, view, layoutId);
        }
        return newBinding(appPackage, component, view, null);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        final String appPackage = views[0].getContext().getPackageName();
        final DataBinderMapper app = appMapper(appPackage);
        if (app != null) {
            return app.getDataBinder(component, views, layoutId);
        }
        return newBinding(appPackage, component, views[0], views);
    }

    /**
     * The binding named by the first root's tag, from (DataBindingComponent, View), or from
     * (DataBindingComponent, View[]) for a layout whose root is a merge (views, or the one view).
     */
    private ViewDataBinding newBinding(String appPackage, DataBindingComponent component, View view, View[] views) {
        final Object tag = view.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith(TAG_PREFIX)) {
            throw new RuntimeException("view must have a tag");
        }
        String name = (String) tag;
        name = name.substring(name.indexOf('/') + 1, name.lastIndexOf('_'));
        final StringBuilder className = new StringBuilder(appPackage).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("BindingImpl");
        try {
            final Class<?> type = Class.forName(className.toString(), true, getClass().getClassLoader());
            if (views == null) {
                try {
                    final Constructor<?> constructor = type.getConstructor(DataBindingComponent.class, View.class);
                    return (ViewDataBinding) constructor.newInstance(component, view);
                } catch (NoSuchMethodException e) {
                    views = new View[]{view};
                }
            }
            final Constructor<?> constructor = type.getConstructor(DataBindingComponent.class, View[].class);
            return (ViewDataBinding) constructor.newInstance(component, views);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind " + tag, e);
        }
    }

    private synchronized DataBinderMapper appMapper(String appPackage) {
        if (!appMapperLooked) {
            appMapperLooked = true;
            try {
                appMapper = (DataBinderMapper) Class.forName(appPackage + ".DataBinderMapperImpl", true,
                        getClass().getClassLoader()).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                appMapper = null;
            }
        }
        return appMapper;
    }
}
