// Stand-in for the photo editor SDK's event wiring builder (the SDK is not served): written from
// backend/frame/IMGLYEvents (from(state).to(listener).call(callback)): it records the wiring.
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;
import java.util.List;

public class EventSetBuilder {
  public static final class Link {
    public final Class<?> from;
    public Class<?> to;
    public Object callback;

    Link(Class<?> from) {
      this.from = from;
    }

    public Link to(Class<?> listener) {
      this.to = listener;
      return this;
    }

    public Link call(Object callback) {
      this.callback = callback;
      return this;
    }
  }

  private final List<Link> links = new ArrayList<>();

  public Link from(Class<?> state) {
    Link link = new Link(state);
    links.add(link);
    return link;
  }

  public List<Link> getLinks() {
    return links;
  }
}
