/*
 * Holds the id, optional title and password an album-password request sends as a GraphQL input.
 * Builder collects the values and build() checks them, marshaller() writes them through an
 * InputFieldWriter, and equals/hashCode compare all three. Title is wrapped in Input so a title
 * left out differs from one explicitly set.
 */
package com.bellazo.android.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;



/**
 * Input for setting the password of an album.
 */
public final class AlbumPasswordInput implements InputType {
  private final String id;

  private final Input<String> title;

  private final String password;

  /**
   * Cached hash; both cache fields are volatile, and threads racing on the first call compute the
   * same value.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Unlike build(), this constructor checks nothing, so id, title and password can arrive null
   * here.
   */
  public AlbumPasswordInput(String id, Input<String> title, String password) {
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

  /**
   * Unwraps the Input, giving null both when title was never set and when it was set to null.
   */
  public String title() {
    return this.title.value;
  }

  public String password() {
    return this.password;
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("id", AlbumPasswordInput.this.id);
        // id and password are always written, and title only when its defined flag is set.
        if (AlbumPasswordInput.this.title.defined) {
          writer.writeString("title", AlbumPasswordInput.this.title.value);
        }
        writer.writeString("password", AlbumPasswordInput.this.password);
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
      return this.id.equals(that.id)
       && this.title.equals(that.title)
       && this.password.equals(that.password);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash, so field order
      // changes the result.
      int h = 1;
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= title.hashCode();
      h *= 1000003;
      h ^= password.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Builder {
    private String id;

    /**
     * Starts absent, so marshal skips title unless one of the title setters runs.
     */
    private Input<String> title = Input.absent();

    private String password;

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder title(String title) {
      // Apollo's fromNullable marks the input defined even for null, so title(null) sends an
      // explicit null rather than omitting the field.
      this.title = Input.fromNullable(title);
      return this;
    }

    /**
     * Sets the value for {@link AlbumPasswordInput#title} input.
     */
    public Builder titleInput(Input<String> title) {
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    /**
     * Fails through checkNotNull when id or password was never set; title may stay absent.
     */
    public AlbumPasswordInput build() {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(password, "password == null");
      return new AlbumPasswordInput(id, title, password);
    }
  }
}
