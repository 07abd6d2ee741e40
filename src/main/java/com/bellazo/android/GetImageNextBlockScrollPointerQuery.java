package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.SortingField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import l.b.a.g.c_2;
import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.j_2;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Fetches getImageNextBlockScrollPointer, a String that may be null, using four variables. The
 * document declares the first three non-null; lookupForAlbum is nullable and may be left out
 * entirely.
 */
public final class GetImageNextBlockScrollPointerQuery implements j_2<GetImageNextBlockScrollPointerQuery.Data, GetImageNextBlockScrollPointerQuery.Data, GetImageNextBlockScrollPointerQuery.Variables> {
  public static final String OPERATION_ID = "637f33d888d6a47086cb0686a98f9e8cca4b2b8c1b7f3a440a8f2d50a6160a9a";

  /**
   * Each $variable name here must match, letter for letter, the valueMap key, the marshaller key
   * and the variableName entry in Data's argument map. Renaming one alone breaks the binding.
   */
  public static final String QUERY_DOCUMENT = "query GetImageNextBlockScrollPointer($getImageNextBlockScrollPointerCurrentScrollPointer: String!, $getImageNextBlockScrollPointerSortingField: SortingField!, $getImageNextBlockScrollPointerDesc: Boolean!, $getImageNextBlockScrollPointerLookupForAlbum: Boolean) {\n"
      + "  getImageNextBlockScrollPointer(currentScrollPointer: $getImageNextBlockScrollPointerCurrentScrollPointer, sortingField: $getImageNextBlockScrollPointerSortingField, desc: $getImageNextBlockScrollPointerDesc, lookupForAlbum: $getImageNextBlockScrollPointerLookupForAlbum)\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "GetImageNextBlockScrollPointer";
    }
  };

  private final Variables variables;

  public GetImageNextBlockScrollPointerQuery(
      String getImageNextBlockScrollPointerCurrentScrollPointer,
      SortingField getImageNextBlockScrollPointerSortingField,
      boolean getImageNextBlockScrollPointerDesc,
      c_2<Boolean> getImageNextBlockScrollPointerLookupForAlbum) {
    k.o.a.g(getImageNextBlockScrollPointerCurrentScrollPointer, "getImageNextBlockScrollPointerCurrentScrollPointer == null");
    k.o.a.g(getImageNextBlockScrollPointerSortingField, "getImageNextBlockScrollPointerSortingField == null");
    // lookupForAlbum arrives as a c_2 wrapper, not a bare Boolean. desc is a primitive, so it
    // cannot be null and is not checked.
    k.o.a.g(getImageNextBlockScrollPointerLookupForAlbum, "getImageNextBlockScrollPointerLookupForAlbum == null");
    variables = new Variables(getImageNextBlockScrollPointerCurrentScrollPointer, getImageNextBlockScrollPointerSortingField, getImageNextBlockScrollPointerDesc, getImageNextBlockScrollPointerLookupForAlbum);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public i name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String getImageNextBlockScrollPointerCurrentScrollPointer;

    private SortingField getImageNextBlockScrollPointerSortingField;

    /**
     * desc is a primitive, so it is false when its setter is never called. The pointer and sorting
     * field have no default.
     */
    private boolean getImageNextBlockScrollPointerDesc;

    /**
     * This default is kept when neither lookupForAlbum setter is called.
     */
    private c_2<Boolean> getImageNextBlockScrollPointerLookupForAlbum = c_2.a();

    public Builder getImageNextBlockScrollPointerCurrentScrollPointer(String getImageNextBlockScrollPointerCurrentScrollPointer) {
      this.getImageNextBlockScrollPointerCurrentScrollPointer = getImageNextBlockScrollPointerCurrentScrollPointer;
      return this;
    }

    public Builder getImageNextBlockScrollPointerSortingField(SortingField getImageNextBlockScrollPointerSortingField) {
      this.getImageNextBlockScrollPointerSortingField = getImageNextBlockScrollPointerSortingField;
      return this;
    }

    public Builder getImageNextBlockScrollPointerDesc(boolean getImageNextBlockScrollPointerDesc) {
      this.getImageNextBlockScrollPointerDesc = getImageNextBlockScrollPointerDesc;
      return this;
    }

    /**
     * This setter and the next one fill the same field. This one takes a plain Boolean, which may
     * be null, and converts it through c_2.b.
     */
    public Builder getImageNextBlockScrollPointerLookupForAlbum(Boolean getImageNextBlockScrollPointerLookupForAlbum) {
      this.getImageNextBlockScrollPointerLookupForAlbum = c_2.b(getImageNextBlockScrollPointerLookupForAlbum);
      return this;
    }

    public Builder getImageNextBlockScrollPointerLookupForAlbumInput(c_2<Boolean> getImageNextBlockScrollPointerLookupForAlbum) {
      k.o.a.g(getImageNextBlockScrollPointerLookupForAlbum, "getImageNextBlockScrollPointerLookupForAlbum == null");
      this.getImageNextBlockScrollPointerLookupForAlbum = getImageNextBlockScrollPointerLookupForAlbum;
      return this;
    }

    /**
     * lookupForAlbum is not rechecked here. It starts from c_2.a(), and the Input setter checks
     * its own argument.
     */
    public GetImageNextBlockScrollPointerQuery build() {
      k.o.a.g(getImageNextBlockScrollPointerCurrentScrollPointer, "getImageNextBlockScrollPointerCurrentScrollPointer == null");
      k.o.a.g(getImageNextBlockScrollPointerSortingField, "getImageNextBlockScrollPointerSortingField == null");
      return new GetImageNextBlockScrollPointerQuery(getImageNextBlockScrollPointerCurrentScrollPointer, getImageNextBlockScrollPointerSortingField, getImageNextBlockScrollPointerDesc, getImageNextBlockScrollPointerLookupForAlbum);
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields;

    static {
      // Keys are the field's argument names; each value names the query variable it is bound to.
      // All four entries must stay in step with the document.
      Map<String, Object> arguments = new HashMap<>(4);
      Map<String, Object> currentScrollPointerArgument = new HashMap<>(2);
      currentScrollPointerArgument.put("kind", "Variable");
      currentScrollPointerArgument.put("variableName", "getImageNextBlockScrollPointerCurrentScrollPointer");
      arguments.put("currentScrollPointer", Collections.unmodifiableMap(currentScrollPointerArgument));
      Map<String, Object> sortingFieldArgument = new HashMap<>(2);
      sortingFieldArgument.put("kind", "Variable");
      sortingFieldArgument.put("variableName", "getImageNextBlockScrollPointerSortingField");
      arguments.put("sortingField", Collections.unmodifiableMap(sortingFieldArgument));
      Map<String, Object> descArgument = new HashMap<>(2);
      descArgument.put("kind", "Variable");
      descArgument.put("variableName", "getImageNextBlockScrollPointerDesc");
      arguments.put("desc", Collections.unmodifiableMap(descArgument));
      Map<String, Object> lookupForAlbumArgument = new HashMap<>(2);
      lookupForAlbumArgument.put("kind", "Variable");
      lookupForAlbumArgument.put("variableName", "getImageNextBlockScrollPointerLookupForAlbum");
      arguments.put("lookupForAlbum", Collections.unmodifiableMap(lookupForAlbumArgument));
      $responseFields = new ResponseField[] {
        ResponseField.f("getImageNextBlockScrollPointer", "getImageNextBlockScrollPointer", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    public final String getImageNextBlockScrollPointer;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * No null check here: a null result is allowed, and equals, hashCode and toString all handle
     * it.
     */
    public Data(String getImageNextBlockScrollPointer) {
      this.getImageNextBlockScrollPointer = getImageNextBlockScrollPointer;
    }

    public String getImageNextBlockScrollPointer() {
      return this.getImageNextBlockScrollPointer;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getImageNextBlockScrollPointer=" + getImageNextBlockScrollPointer
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects that both hold a null pointer compare equal.
        return ((this.getImageNextBlockScrollPointer == null) ? (that.getImageNextBlockScrollPointer == null) : this.getImageNextBlockScrollPointer.equals(that.getImageNextBlockScrollPointer));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Example: a null pointer gives h = 1000003 ^ 0 = 1000003.
        h ^= (getImageNextBlockScrollPointer == null) ? 0 : getImageNextBlockScrollPointer.hashCode();
        // Written before the volatile flag, so a reader that sees the flag also sees this hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        // Reads the single response field at index 0 as a String.
        final String getImageNextBlockScrollPointer = ((l.b.a.l.m.a) reader).g($responseFields[0]);
        return new Data(getImageNextBlockScrollPointer);
      }
    }
  }

  public static final class Variables extends h_2.b {
    private final String getImageNextBlockScrollPointerCurrentScrollPointer;

    private final SortingField getImageNextBlockScrollPointerSortingField;

    private final boolean getImageNextBlockScrollPointerDesc;

    private final c_2<Boolean> getImageNextBlockScrollPointerLookupForAlbum;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String getImageNextBlockScrollPointerCurrentScrollPointer,
        SortingField getImageNextBlockScrollPointerSortingField, boolean getImageNextBlockScrollPointerDesc,
        c_2<Boolean> getImageNextBlockScrollPointerLookupForAlbum) {
      this.getImageNextBlockScrollPointerCurrentScrollPointer = getImageNextBlockScrollPointerCurrentScrollPointer;
      this.getImageNextBlockScrollPointerSortingField = getImageNextBlockScrollPointerSortingField;
      this.getImageNextBlockScrollPointerDesc = getImageNextBlockScrollPointerDesc;
      this.getImageNextBlockScrollPointerLookupForAlbum = getImageNextBlockScrollPointerLookupForAlbum;
      this.valueMap.put("getImageNextBlockScrollPointerCurrentScrollPointer", getImageNextBlockScrollPointerCurrentScrollPointer);
      this.valueMap.put("getImageNextBlockScrollPointerSortingField", getImageNextBlockScrollPointerSortingField);
      // desc is always put, autoboxed, even when false, matching Boolean! in the document.
      this.valueMap.put("getImageNextBlockScrollPointerDesc", getImageNextBlockScrollPointerDesc);
      // The lookupForAlbum key is added only when its b flag is set. The marshaller below tests
      // the same flag, so the two include or omit it together.
      if (getImageNextBlockScrollPointerLookupForAlbum.b) {
        this.valueMap.put("getImageNextBlockScrollPointerLookupForAlbum", getImageNextBlockScrollPointerLookupForAlbum.a);
      }
    }

    public String getImageNextBlockScrollPointerCurrentScrollPointer() {
      return getImageNextBlockScrollPointerCurrentScrollPointer;
    }

    public SortingField getImageNextBlockScrollPointerSortingField() {
      return getImageNextBlockScrollPointerSortingField;
    }

    public boolean getImageNextBlockScrollPointerDesc() {
      return getImageNextBlockScrollPointerDesc;
    }

    public c_2<Boolean> getImageNextBlockScrollPointerLookupForAlbum() {
      return getImageNextBlockScrollPointerLookupForAlbum;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public d marshaller() {
      return new d() {
        @Override
        public void a(e writer) throws IOException {
          writer.d("getImageNextBlockScrollPointerCurrentScrollPointer", getImageNextBlockScrollPointerCurrentScrollPointer);
          // The sorting field must be non-null here, because rawValue() is called on it. It is
          // sent as that raw value string.
          writer.d("getImageNextBlockScrollPointerSortingField", getImageNextBlockScrollPointerSortingField.rawValue());
          writer.e("getImageNextBlockScrollPointerDesc", getImageNextBlockScrollPointerDesc);
          // This is the same test as in the constructor, so the written variables match valueMap.
          if (getImageNextBlockScrollPointerLookupForAlbum.b) {
            writer.e("getImageNextBlockScrollPointerLookupForAlbum", getImageNextBlockScrollPointerLookupForAlbum.a);
          }
        }
      };
    }
  }
}
