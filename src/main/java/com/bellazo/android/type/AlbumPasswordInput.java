package com.bellazo.android.type;

import java.io.IOException;

import k.o.a;

import l.b.a.g.c_2;
import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.f;

/**
 * Input for setting the password of an album.
 */
public final class AlbumPasswordInput implements f {
  private final String id;

  private final c_2<String> title;

  private final String password;

  /**
   * The fields are final, so the cached hash never goes stale. A race between threads only
   * recomputes the same value.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public AlbumPasswordInput(String id, c_2<String> title, String password) {
    this.id = id;
    this.title = title;
    this.password = password;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String id() {
    return this.id;
  }

  public String title() {
    return this.title.a;
  }

  public String password() {
    return this.password;
  }

  public d marshaller() {
    return new d() {
      @Override
      public void a(e writer) throws IOException {
        writer.d("id", AlbumPasswordInput.this.id);
        // id and password are always written, and title only when its b flag is set.
        if (AlbumPasswordInput.this.title.b) {
          writer.d("title", AlbumPasswordInput.this.title.a);
        }
        writer.d("password", AlbumPasswordInput.this.password);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AlbumPasswordInput) {
      AlbumPasswordInput that = (AlbumPasswordInput) o;
      // id and password must be non-null here and in hashCode, and the public constructor does not
      // check them.
      return this.id.equals(that.id)
       && this.title.equals(that.title)
       && this.password.equals(that.password);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= title.hashCode();
      h *= 1000003;
      h ^= password.hashCode();
      // The hash is stored before the volatile flag is set, so a thread that sees the flag also
      // sees the value.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Builder {
    private String id;

    private c_2<String> title = c_2.a();

    private String password;

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder title(String title) {
      this.title = c_2.b(title);
      return this;
    }

    /**
     * Sets the value for {@link AlbumPasswordInput#title} input.
     */
    public Builder titleInput(c_2<String> title) {
      a.g(title, "title == null");
      this.title = title;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public AlbumPasswordInput build() {
      a.g(id, "id == null");
      a.g(password, "password == null");
      return new AlbumPasswordInput(id, title, password);
    }
  }
}
