/*
 * Builds one GraphQL query that sends a current scroll pointer, a SortingField, a desc flag and an
 * optional lookupForAlbum flag, and reads back one nullable string,
 * getImageNextBlockScrollPointer. The constructor and the Builder check the required values and
 * pack all four into Variables. Variables exposes them in two ways: as an ordered valueMap, and
 * through a marshaller that writes them to an InputFieldWriter. The response passes through the
 * Mapper from responseFieldMapper(), which reads $responseFields[0] into Data. Each of the four
 * variable names appears in QUERY_DOCUMENT, in the argument maps of $responseFields and as a key
 * in Variables, so renaming one means changing it in all three places.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.SortingField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;


public final class GetImageNextBlockScrollPointerQuery implements Query<GetImageNextBlockScrollPointerQuery.Data, GetImageNextBlockScrollPointerQuery.Data, GetImageNextBlockScrollPointerQuery.Variables> {
  public static final String OPERATION_ID = "637f33d888d6a47086cb0686a98f9e8cca4b2b8c1b7f3a440a8f2d50a6160a9a";

  /**
   * The first three variables end in ! and are required. lookupForAlbum has no !, so it may be
   * left out, which is why it travels as an Input.
   */
  public static final String QUERY_DOCUMENT = "query GetImageNextBlockScrollPointer($getImageNextBlockScrollPointerCurrentScrollPointer: String!, $getImageNextBlockScrollPointerSortingField: SortingField!, $getImageNextBlockScrollPointerDesc: Boolean!, $getImageNextBlockScrollPointerLookupForAlbum: Boolean) {\n"
      + "  getImageNextBlockScrollPointer(currentScrollPointer: $getImageNextBlockScrollPointerCurrentScrollPointer, sortingField: $getImageNextBlockScrollPointerSortingField, desc: $getImageNextBlockScrollPointerDesc, lookupForAlbum: $getImageNextBlockScrollPointerLookupForAlbum)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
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
      Input<Boolean> getImageNextBlockScrollPointerLookupForAlbum) {
    // The pointer and the sorting field are both required, so a null in either is rejected before
    // any Variables are built.
    Utils.checkNotNull(getImageNextBlockScrollPointerCurrentScrollPointer, "getImageNextBlockScrollPointerCurrentScrollPointer == null");
    Utils.checkNotNull(getImageNextBlockScrollPointerSortingField, "getImageNextBlockScrollPointerSortingField == null");
    // lookupForAlbum arrives as an Input wrapper, not a bare Boolean. desc is a primitive, so it
    // cannot be null and is not checked.
    Utils.checkNotNull(getImageNextBlockScrollPointerLookupForAlbum, "getImageNextBlockScrollPointerLookupForAlbum == null");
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
    // Returns its argument unchanged because Data serves as both the raw and the wrapped type
    // parameter of the query.
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String getImageNextBlockScrollPointerCurrentScrollPointer;

    private SortingField getImageNextBlockScrollPointerSortingField;

    /**
     * desc is a primitive, so it defaults to false when its setter is never called, and build then
     * sends that false.
     */
    private boolean getImageNextBlockScrollPointerDesc;

    /**
     * Because this starts as Input.absent(), a builder that never sets lookupForAlbum leaves it
     * undefined, and Variables then neither maps nor marshals it.
     */
    private Input<Boolean> getImageNextBlockScrollPointerLookupForAlbum = Input.absent();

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
     * be null, and converts it through Input.fromNullable.
     */
    public Builder getImageNextBlockScrollPointerLookupForAlbum(Boolean getImageNextBlockScrollPointerLookupForAlbum) {
      this.getImageNextBlockScrollPointerLookupForAlbum = Input.fromNullable(getImageNextBlockScrollPointerLookupForAlbum);
      return this;
    }

    /**
     * Unlike the Boolean setter, this one takes the Input itself, so a caller can pass
     * Input.absent() to clear a value set earlier. The null check keeps the field non-null, which
     * lets Variables read its defined flag.
     */
    public Builder getImageNextBlockScrollPointerLookupForAlbumInput(Input<Boolean> getImageNextBlockScrollPointerLookupForAlbum) {
      Utils.checkNotNull(getImageNextBlockScrollPointerLookupForAlbum, "getImageNextBlockScrollPointerLookupForAlbum == null");
      this.getImageNextBlockScrollPointerLookupForAlbum = getImageNextBlockScrollPointerLookupForAlbum;
      return this;
    }

    /**
     * lookupForAlbum is not rechecked here. It starts from Input.absent(), and the Input setter checks
     * its own argument.
     */
    public GetImageNextBlockScrollPointerQuery build() {
      Utils.checkNotNull(getImageNextBlockScrollPointerCurrentScrollPointer, "getImageNextBlockScrollPointerCurrentScrollPointer == null");
      Utils.checkNotNull(getImageNextBlockScrollPointerSortingField, "getImageNextBlockScrollPointerSortingField == null");
      return new GetImageNextBlockScrollPointerQuery(getImageNextBlockScrollPointerCurrentScrollPointer, getImageNextBlockScrollPointerSortingField, getImageNextBlockScrollPointerDesc, getImageNextBlockScrollPointerLookupForAlbum);
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each entry maps one argument name of the field to a Variable reference, and the capacity
      // of 4 matches the four arguments. The argument names are shorter than the variable names;
      // for example, currentScrollPointer refers to
      // getImageNextBlockScrollPointerCurrentScrollPointer.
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
      // The true flag marks the field as optional, so Data accepts a null pointer, and equals and
      // hashCode both test for null.
      $responseFields = new ResponseField[] {
        ResponseField.forString("getImageNextBlockScrollPointer", "getImageNextBlockScrollPointer", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    public final String getImageNextBlockScrollPointer;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Unlike the links query's Data, this constructor has no null check, so a null pointer is
     * stored as it is.
     */
    public Data(String getImageNextBlockScrollPointer) {
      this.getImageNextBlockScrollPointer = getImageNextBlockScrollPointer;
    }

    public String getImageNextBlockScrollPointer() {
      return this.getImageNextBlockScrollPointer;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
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
        // Two Data objects that both hold a null pointer compare equal, while a null on only one
        // side gives false.
        return ((this.getImageNextBlockScrollPointer == null) ? (that.getImageNextBlockScrollPointer == null) : this.getImageNextBlockScrollPointer.equals(that.getImageNextBlockScrollPointer));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: with a null pointer, h is 1 * 1000003 ^ 0 = 1000003; with a non-null pointer,
        // the string's hash is XORed in instead. The volatile flag is set after $hashCode is
        // stored, so a thread that sees the flag as true also sees the stored hash.
        int h = 1;
        h *= 1000003;
        h ^= (getImageNextBlockScrollPointer == null) ? 0 : getImageNextBlockScrollPointer.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The reader is cast to RealResponseReader before readString reads the field described at
        // index 0.
        final String getImageNextBlockScrollPointer = ((RealResponseReader) reader).readString($responseFields[0]);
        return new Data(getImageNextBlockScrollPointer);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String getImageNextBlockScrollPointerCurrentScrollPointer;

    private final SortingField getImageNextBlockScrollPointerSortingField;

    private final boolean getImageNextBlockScrollPointerDesc;

    private final Input<Boolean> getImageNextBlockScrollPointerLookupForAlbum;

    /**
     * Keeps the keys in the order they are put: pointer, sorting field, desc, and then
     * lookupForAlbum when it is defined.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String getImageNextBlockScrollPointerCurrentScrollPointer,
        SortingField getImageNextBlockScrollPointerSortingField, boolean getImageNextBlockScrollPointerDesc,
        Input<Boolean> getImageNextBlockScrollPointerLookupForAlbum) {
      this.getImageNextBlockScrollPointerCurrentScrollPointer = getImageNextBlockScrollPointerCurrentScrollPointer;
      this.getImageNextBlockScrollPointerSortingField = getImageNextBlockScrollPointerSortingField;
      this.getImageNextBlockScrollPointerDesc = getImageNextBlockScrollPointerDesc;
      this.getImageNextBlockScrollPointerLookupForAlbum = getImageNextBlockScrollPointerLookupForAlbum;
      this.valueMap.put("getImageNextBlockScrollPointerCurrentScrollPointer", getImageNextBlockScrollPointerCurrentScrollPointer);
      // The map holds the SortingField value itself, while the marshaller writes its rawValue()
      // string, so the two views of this variable differ in type.
      this.valueMap.put("getImageNextBlockScrollPointerSortingField", getImageNextBlockScrollPointerSortingField);
      // The primitive desc is autoboxed to a Boolean when it is put into the map.
      this.valueMap.put("getImageNextBlockScrollPointerDesc", getImageNextBlockScrollPointerDesc);
      // The lookupForAlbum key is added only when its defined flag is set. The marshaller below tests
      // the same flag, so the two include or omit it together.
      if (getImageNextBlockScrollPointerLookupForAlbum.defined) {
        this.valueMap.put("getImageNextBlockScrollPointerLookupForAlbum", getImageNextBlockScrollPointerLookupForAlbum.value);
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

    public Input<Boolean> getImageNextBlockScrollPointerLookupForAlbum() {
      return getImageNextBlockScrollPointerLookupForAlbum;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The three required variables are written unconditionally, in the same order in which
          // valueMap holds them.
          writer.writeString("getImageNextBlockScrollPointerCurrentScrollPointer", getImageNextBlockScrollPointerCurrentScrollPointer);
          // The sorting field is sent as the String from rawValue(), not as the enum, so this line
          // needs a non-null field.
          writer.writeString("getImageNextBlockScrollPointerSortingField", getImageNextBlockScrollPointerSortingField.rawValue());
          writer.writeBoolean("getImageNextBlockScrollPointerDesc", getImageNextBlockScrollPointerDesc);
          if (getImageNextBlockScrollPointerLookupForAlbum.defined) {
            writer.writeBoolean("getImageNextBlockScrollPointerLookupForAlbum", getImageNextBlockScrollPointerLookupForAlbum.value);
          }
        }
      };
    }
  }
}
