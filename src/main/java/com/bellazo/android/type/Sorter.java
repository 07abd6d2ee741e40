package com.bellazo.android.type;

import java.io.IOException;

import k.o.a;

import l.b.a.g.c_2;
import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.f;

/**
 * Sorting criterion: the field to sort by and the direction.
 */
public final class Sorter implements f {
  private final c_2<SortingField> field;

  private final c_2<Boolean> desc;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public Sorter(c_2<SortingField> field, c_2<Boolean> desc) {
    this.field = field;
    this.desc = desc;
  }

  public static Builder builder() {
    return new Builder();
  }

  public SortingField field() {
    return this.field.a;
  }

  public Boolean desc() {
    return this.desc.a;
  }

  public d marshaller() {
    return new d() {
      @Override
      public void a(e writer) throws IOException {
        if (Sorter.this.field.b) {
          // The field is sent as its raw string, or as null when the wrapped value is null, and
          // only when field.b is set.
          writer.d("field", Sorter.this.field.a != null ? Sorter.this.field.a.rawValue() : null);
        }
        if (Sorter.this.desc.b) {
          // desc is written through writer.e rather than writer.d, which is used for field.
          writer.e("desc", Sorter.this.desc.a);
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
    private c_2<SortingField> field = c_2.a();

    private c_2<Boolean> desc = c_2.a();

    public Builder field(SortingField field) {
      this.field = c_2.b(field);
      return this;
    }

    /**
     * Sets the value for {@link Sorter#field} input.
     */
    public Builder fieldInput(c_2<SortingField> field) {
      a.g(field, "field == null");
      this.field = field;
      return this;
    }

    public Builder desc(Boolean desc) {
      this.desc = c_2.b(desc);
      return this;
    }

    /**
     * Sets the value for {@link Sorter#desc} input.
     */
    public Builder descInput(c_2<Boolean> desc) {
      a.g(desc, "desc == null");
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
