package com.bellazo.android.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;



/**
 * Sorting criterion: the field to sort by and the direction.
 */
public final class Sorter implements InputType {
  private final Input<SortingField> field;

  private final Input<Boolean> desc;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public Sorter(Input<SortingField> field, Input<Boolean> desc) {
    this.field = field;
    this.desc = desc;
  }

  public static Builder builder() {
    return new Builder();
  }

  public SortingField field() {
    return this.field.value;
  }

  public Boolean desc() {
    return this.desc.value;
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (Sorter.this.field.defined) {
          // The field is sent as its raw string, or as null when the wrapped value is null, and
          // only when field.defined is set.
          writer.writeString("field", Sorter.this.field.value != null ? Sorter.this.field.value.rawValue() : null);
        }
        if (Sorter.this.desc.defined) {
          // desc is written through writer.writeBoolean rather than writer.writeString, which is used for field.
          writer.writeBoolean("desc", Sorter.this.desc.value);
        }
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Sorter) {
      Sorter that = (Sorter) o;
      return this.field.equals(that.field)
       && this.desc.equals(that.desc);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= field.hashCode();
      h *= 1000003;
      h ^= desc.hashCode();
      // The hash is stored before the volatile flag, so a reader that sees the flag reads a
      // complete value.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Builder {
    private Input<SortingField> field = Input.absent();

    private Input<Boolean> desc = Input.absent();

    public Builder field(SortingField field) {
      this.field = Input.fromNullable(field);
      return this;
    }

    /**
     * Sets the value for {@link Sorter#field} input.
     */
    public Builder fieldInput(Input<SortingField> field) {
      Utils.checkNotNull(field, "field == null");
      this.field = field;
      return this;
    }

    public Builder desc(Boolean desc) {
      this.desc = Input.fromNullable(desc);
      return this;
    }

    /**
     * Sets the value for {@link Sorter#desc} input.
     */
    public Builder descInput(Input<Boolean> desc) {
      Utils.checkNotNull(desc, "desc == null");
      this.desc = desc;
      return this;
    }

    /**
     * Both fields are optional. build checks nothing and passes the builder's defaults through.
     */
    public Sorter build() {
      return new Sorter(field, desc);
    }
  }
}
