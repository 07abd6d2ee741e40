/*
 * Defines one GraphQL image-search operation for the Apollo client: the query text, the variables
 * sent with it, and the typed objects the reply is mapped into. A caller fills a Builder, build()
 * creates the query with its Variables, and Apollo reads the variables through valueMap() or the
 * marshaller and sends them with the document. The reply is decoded from the top down. Data.Mapper
 * reads searchImages, SearchImages.Mapper reads the result list, Result.Mapper reads each item,
 * and ThumbnailImage.Mapper reads each thumbnail. Each response type keeps a static
 * $responseFields array whose positions its Mapper reads by index, and it caches its hashCode and
 * toString after the first call.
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

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Data is used both as the raw response type and as the wrapped type, so wrapData can return its
 * argument unchanged.
 */
public final class SearchQuery implements Query<SearchQuery.Data, SearchQuery.Data, SearchQuery.Variables> {

    /**
     * name() returns this same instance, so every SearchQuery reports the operation name "Search".
     */
    public static final OperationName         OPERATION_NAME  = new OperationName() {

        @Override
        public String name() {
            return "Search";
        }
    };
    /**
     * operationId() returns this constant unchanged; it is fixed per class and does not depend on
     * the variables.
     */
    public static final String OPERATION_ID     = "3266245a4f4fc166a81cc7382e86f04cf145fb16ebd0babd965bcd170105c1ec";
    /**
     * The variable names here must match the keys that Variables writes and the argument maps in
     * Data's static block. Only $query is declared non-null (String!), which is why query is the
     * only variable that is not an Input wrapper. Each selection set asks for __typename, so every
     * response class reads that field first.
     */
    public static final String QUERY_DOCUMENT   = "query Search($nsfw: Boolean, $owner: String, $page: Int, $perPage: Int, $query: String!, $shift: Int) {\n"
            + "  searchImages(nsfw: $nsfw, owner: $owner, page: $page, perPage: $perPage, query: $query, shift: $shift) {\n"
            + "    __typename\n"
            + "    hasMore\n"
            + "    result {\n"
            + "      __typename\n"
            + "      id\n"
            + "      owner\n"
            + "      thumbnailImage {\n"
            + "        __typename\n"
            + "        height\n"
            + "        url\n"
            + "        width\n"
            + "      }\n"
            + "      title\n"
            + "    }\n"
            + "    shift\n"
            + "    total\n"
            + "  }\n"
            + "}";

    /**
     * Built once by the constructor and returned as-is by variables(); the query holds no other
     * per-instance state.
     */
    private final Variables variables;

    /**
     * Every argument, including each wrapper, is passed through Utils.checkNotNull with its name before
     * Variables is built. The builder supplies Input.absent() for any optional variable it was not given.
     */
    public SearchQuery(final Input<Boolean> nsfw, final Input<String> owner, final Input<Integer> page, final Input<Integer> perPage,
                       final String query, final Input<Integer> shift) {
        Utils.checkNotNull(nsfw, "nsfw == null");
        Utils.checkNotNull(owner, "owner == null");
        Utils.checkNotNull(page, "page == null");
        Utils.checkNotNull(perPage, "perPage == null");
        Utils.checkNotNull(query, "query == null");
        Utils.checkNotNull(shift, "shift == null");
        // The Variables constructor reads each wrapper's defined flag straight away. The checks
        // above must therefore run first; otherwise a null wrapper would fail there with a
        // NullPointerException that carries no name.
        this.variables = new Variables(nsfw, owner, page, perPage, query, shift);
    }

    /**
     * A new Builder starts with every optional variable absent and query unset, so build() throws
     * until query(...) has been called.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    @Override
    public Variables variables() {
        return this.variables;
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
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Root of the decoded response. It holds exactly one non-null field, searchImages, and
     * compares, hashes and prints by that field alone.
     */
    public static class Data implements Operation.Data {

        /**
         * Holds one entry, the searchImages object field, which Mapper reads at index 0.
         */
        public static final ResponseField[]          $responseFields;
        public final SearchImages                    searchImages;
        /**
         * These three fields cache toString and hashCode. They are not part of equals, and they
         * start empty or unset on each new instance.
         */
        private transient volatile String            $toString;
        private transient volatile int               $hashCode;
        private transient volatile boolean           $hashCodeMemoized;

        static {
            // Each of the six field arguments maps to {"kind": "Variable", "variableName": name}.
            // That tells Apollo the argument's value comes from the operation variable of that
            // name, not from a literal. The keys must match both the argument names in
            // QUERY_DOCUMENT and the keys in Variables.valueMap(). The inner maps are wrapped
            // unmodifiable before they are stored, and the outer map is wrapped too.
            Map _searchImagesAguments = new HashMap(6);
            Map searchImagesNsfwArguments = new HashMap(2);
            searchImagesNsfwArguments.put("kind", "Variable");
            searchImagesNsfwArguments.put("variableName", "nsfw");
            _searchImagesAguments.put("nsfw", Collections.unmodifiableMap(searchImagesNsfwArguments));
            Map searchImagesOwnerArguments = new HashMap(2);
            searchImagesOwnerArguments.put("kind", "Variable");
            searchImagesOwnerArguments.put("variableName", "owner");
            _searchImagesAguments.put("owner", Collections.unmodifiableMap(searchImagesOwnerArguments));
            Map searchImagesPageArguments = new HashMap(2);
            searchImagesPageArguments.put("kind", "Variable");
            searchImagesPageArguments.put("variableName", "page");
            _searchImagesAguments.put("page", Collections.unmodifiableMap(searchImagesPageArguments));
            Map searchImagesPerPageArguments = new HashMap(2);
            searchImagesPerPageArguments.put("kind", "Variable");
            searchImagesPerPageArguments.put("variableName", "perPage");
            _searchImagesAguments.put("perPage", Collections.unmodifiableMap(searchImagesPerPageArguments));
            Map searchImagesQueryArguments = new HashMap(2);
            searchImagesQueryArguments.put("kind", "Variable");
            searchImagesQueryArguments.put("variableName", "query");
            _searchImagesAguments.put("query", Collections.unmodifiableMap(searchImagesQueryArguments));
            Map searchImagesShiftArguments = new HashMap(2);
            searchImagesShiftArguments.put("kind", "Variable");
            searchImagesShiftArguments.put("variableName", "shift");
            _searchImagesAguments.put("shift", Collections.unmodifiableMap(searchImagesShiftArguments));
            // optional is false, so searchImages is declared non-null in the response, and the
            // empty list means no @skip or @include conditions apply to it.
            $responseFields = new ResponseField[] {
                    ResponseField.forObject("searchImages", "searchImages", Collections.unmodifiableMap(_searchImagesAguments), false,
                                    Collections.emptyList()) };
        }

        public Data(SearchImages searchImages) {
            // Because this check exists, a searchImages value that reads back as null fails here
            // instead of producing a Data with a null field.
            Utils.checkNotNull(searchImages, "searchImages == null");
            this.searchImages = searchImages;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (object instanceof Data) {
                Data that = (Data) object;
                return this.searchImages.equals(that.searchImages);
            } else
                return false;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public int hashCode() {
            // $hashCode is written before $hashCodeMemoized is set to true. A thread that sees the
            // flag as true therefore also sees the stored value. Two threads that both find the
            // flag false compute the same number, because searchImages is final. Example: h = 1 ×
            // 1000003 = 1000003. If searchImages.hashCode() is 5, then 1000003 ^ 5 = 1000006.
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.searchImages.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        @Override
        public String toString() {
            // Built once and then reused. If two threads race, both build the same text, because
            // every field it uses is final.
            if (this.$toString == null) {
                StringBuilder sb = new StringBuilder("Data{");
                this.$toString = sb.append("searchImages=").append(this.searchImages).append("}").toString();
            }
            return this.$toString;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {

            /**
             * One nested mapper is created with this Mapper and reused on every map() call.
             */
            public final SearchImages.Mapper searchImagesFieldMapper = new SearchImages.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The reader must be an RealResponseReader instance. Any other ResponseReader implementation fails
                // this cast with ClassCastException, and the same holds in every nested Mapper.
                final ResponseField field = Data.$responseFields[0];
                // readObject moves the reader into the nested searchImages object and calls the
                // ObjectReader below with a reader scoped to it. The returned Object is then cast
                // back to SearchImages.
                SearchImages searchImages = (SearchImages) ((RealResponseReader) reader).readObject(field, new ResponseReader.ObjectReader() {

                    @Override
                    public Object read(ResponseReader reader) {
                        return Mapper.this.searchImagesFieldMapper.map(reader);
                    }
                });
                // The Data constructor rejects a null searchImages, so a reply in which readObject
                // returns null fails here with that check's message.
                return new Data(searchImages);
            }
        }

        public SearchImages searchImages() {
            return this.searchImages;
        }
    }

    /**
     * Page-level result of the search. hasMore and __typename are always present. result, shift
     * and total may be null, matching their optional flags in $responseFields.
     */
    public static class SearchImages {

        public static final ResponseField[]         $responseFields;
        public final String                         __typename;
        /**
         * A primitive boolean, matching the non-optional hasMore entry; equals and hashCode
         * compare it by value.
         */
        public final boolean                        hasMore;
        public final List<Result>                   result;
        public final Integer                        shift;
        public final Integer                        total;
        private transient volatile String           $toString;
        private transient volatile int              $hashCode;
        private transient volatile boolean          $hashCodeMemoized;

        static {
            // The order here sets the indices Mapper uses: 0 __typename, 1 hasMore, 2 result, 3
            // shift, 4 total. Reordering this array without updating Mapper makes each field be
            // read against the wrong definition. Only result, shift and total are marked optional
            // (true).
            $responseFields = new ResponseField[] {
                    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.forBoolean("hasMore", "hasMore", null, false, Collections.emptyList()),
                    ResponseField.forList("result", "result", null, true, Collections.emptyList()),
                    ResponseField.forInt("shift", "shift", null, true, Collections.emptyList()),
                    ResponseField.forInt("total", "total", null, true, Collections.emptyList()), };
        }

        /**
         * Only __typename is null-checked. result, shift and total are stored even when null, as
         * their optional response fields allow.
         */
        public SearchImages(String __typename, boolean hasMore, List<Result> result, Integer shift,
                            Integer total) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            this.hasMore = hasMore;
            this.result = result;
            this.shift = shift;
            this.total = total;
        }

        public String __typename() {
            return this.__typename;
        }

        public boolean hasMore() {
            return this.hasMore;
        }

        public List<Result> result() {
            return this.result;
        }

        public Integer shift() {
            return this.shift;
        }

        public Integer total() {
            return this.total;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (object instanceof SearchImages) {
                SearchImages that = (SearchImages) object;
                // The three nullable fields use a null-aware comparison, so two instances that
                // both have a null total still compare equal. __typename is compared directly
                // because the constructor forbids null there.
                return this.__typename.equals(that.__typename) && this.hasMore == that.hasMore
                        && (this.result == null ? that.result == null : this.result.equals(that.result))
                        && (this.shift == null ? that.shift == null : this.shift.equals(that.shift))
                        && (this.total == null ? that.total == null : this.total.equals(that.total));
            } else
                return false;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public int hashCode() {
            // Each field is mixed in as h = h × 1000003, then XOR with the field's hash. A null
            // field contributes 0, and Boolean.hashCode gives 1231 for true and 1237 for false.
            // The field order matches equals, so equal objects get equal hashes.
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= Boolean.valueOf(this.hasMore).hashCode();
                h *= 1000003;
                h ^= this.result == null ? 0 : this.result.hashCode();
                h *= 1000003;
                h ^= this.shift == null ? 0 : this.shift.hashCode();
                h *= 1000003;
                h ^= this.total == null ? 0 : this.total.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                // Cached on the first call. Nested Result objects are printed through their own
                // cached toString.
                this.$toString = "SearchImages{" + "__typename=" + this.__typename + ", " + "hasMore=" + this.hasMore + ", "
                        + "result=" + this.result + ", " + "shift=" + this.shift + ", " + "total=" + this.total + "}";
            }
            return this.$toString;
        }

        public static final class Mapper implements ResponseFieldMapper<SearchImages> {

            /**
             * A single Result mapper is shared by every item in the result list and by every map()
             * call.
             */
            public final SearchQuery.Result.Mapper resultFieldMapper = new SearchQuery.Result.Mapper();

            @Override
            public SearchImages map(ResponseReader reader) {
                // Fields are read by fixed index into SearchImages.$responseFields, so the indices
                // below must keep matching that array's order.
                ResponseField[] fields = SearchImages.$responseFields;
                RealResponseReader r = (RealResponseReader) reader;
                String __typename = r.readString(fields[0]);
                boolean hasMore = r.readBoolean(fields[1]);
                // readList calls this ListReader once per element and collects the returned
                // objects into a List. Because the field is optional, result may be null when the
                // response carries null.
                List<Result> result = r.readList(fields[2], new ResponseReader.ListReader() {

                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        // Each list item is read as a nested Result object
                        return (Result) listItemReader.readObject(new ResponseReader.ObjectReader() {

                            @Override
                            public Object read(ResponseReader reader) {
                                return Mapper.this.resultFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // readInt returns an Integer, so shift and total keep null when the response gives
                // null for these optional fields.
                Integer shift = r.readInt(fields[3]);
                Integer total = r.readInt(fields[4]);
                // Only __typename is checked by the constructor, so a null result list, shift or
                // total passes through.
                return new SearchImages(__typename, hasMore, result, shift, total);
            }
        }
    }

    /**
     * A single search hit. All five fields are required non-null, both in $responseFields and in
     * the constructor checks.
     */
    public static class Result {

        public static final ResponseField[]     $responseFields;
        public final String                     __typename;
        /**
         * Although deprecated, id is still selected in QUERY_DOCUMENT, still read by Mapper, and
         * still checked non-null by the constructor and used in equals and hashCode.
         */
        @Deprecated
        public final String                     id;
        public final String                     owner;
        public final ThumbnailImage             thumbnailImage;
        public final String                     title;
        private transient volatile String       $toString;
        private transient volatile int          $hashCode;
        private transient volatile boolean      $hashCodeMemoized;

        static {
            // Indices 0 to 4 here match the fields[0] to fields[4] reads in Mapper. Each entry is
            // non-optional, including the nested thumbnailImage object.
            $responseFields = new ResponseField[] {
                    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.forString("id", "id", null, false, Collections.emptyList()),
                    ResponseField.forString("owner", "owner", null, false, Collections.emptyList()),
                    ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
                    ResponseField.forString("title", "title", null, false, Collections.emptyList()) };
        }

        /**
         * Each argument is checked in field order, so the first null found sets the exception
         * message, for example "owner == null".
         */
        public Result(String __typename, @Deprecated String id, String owner, ThumbnailImage thumbnailImage,
                      String title) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            Utils.checkNotNull(owner, "owner == null");
            this.owner = owner;
            Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
            this.thumbnailImage = thumbnailImage;
            Utils.checkNotNull(title, "title == null");
            this.title = title;
        }

        public String __typename() {
            return this.__typename;
        }

        @Deprecated
        public String id() {
            return this.id;
        }

        public String owner() {
            return this.owner;
        }

        public ThumbnailImage thumbnailImage() {
            return this.thumbnailImage;
        }

        public String title() {
            return this.title;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (object instanceof Result) {
                Result that = (Result) object;
                // Plain equals calls are used without null guards. This works because the
                // constructor guarantees that none of the five fields is null.
                return this.__typename.equals(that.__typename) && this.id.equals(that.id) && this.owner.equals(that.owner)
                        && this.thumbnailImage.equals(that.thumbnailImage) && this.title.equals(that.title);
            } else
                return false;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public int hashCode() {
            // Uses the same multiply-then-XOR mixing as SearchImages. Here all five fields are
            // non-null, and thumbnailImage adds in its own cached hash.
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.owner.hashCode();
                h *= 1000003;
                h ^= this.thumbnailImage.hashCode();
                h *= 1000003;
                h ^= this.title.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                StringBuilder sb = new StringBuilder("Result{");
                // The text lists fields in declaration order and includes thumbnailImage's own
                // toString, so it is cached after the first build.
                this.$toString = sb.append("__typename=").append(this.__typename)
                                   .append(", ")
                                   .append("id=")
                                   .append(this.id)
                                   .append(", ")
                                   .append("owner=")
                                   .append(this.owner)
                                   .append(", ")
                                   .append("thumbnailImage=")
                                   .append(this.thumbnailImage)
                                   .append(", ")
                                   .append("title=")
                                   .append(this.title)
                                   .append("}")
                                   .toString();
            }
            return this.$toString;
        }

        public static final class Mapper implements ResponseFieldMapper<Result> {

            /**
             * One thumbnail mapper is created per Result mapper and reused for every list item
             * that mapper decodes.
             */
            public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

            @Override
            public Result map(ResponseReader reader) {
                // The unqualified $responseFields resolves to Result's own static array, because
                // this Mapper is nested inside Result.
                ResponseField[] fields = $responseFields;
                RealResponseReader r = (RealResponseReader) reader;
                String __typename = r.readString(fields[0]);
                String id = r.readString(fields[1]);
                String owner = r.readString(fields[2]);
                // The thumbnail is a nested object, so it goes through readObject and
                // ThumbnailImage.Mapper. A null here fails in the Result constructor's
                // thumbnailImage check.
                ThumbnailImage thumbnailImage = (ThumbnailImage) r.readObject(fields[3], new ResponseReader.ObjectReader() {

                    @Override
                    public Object read(ResponseReader reader) {
                        return Mapper.this.thumbnailImageFieldMapper.map(reader);
                    }
                });
                String title = r.readString(fields[4]);
                // The argument order matches the constructor's parameter order, (__typename, id,
                // owner, thumbnailImage, title), and not the order of the reads.
                return new Result(__typename, id, owner, thumbnailImage, title);
            }
        }
    }

    /**
     * Thumbnail details for one Result: a required url and the image's integer height and width.
     */
    public static class ThumbnailImage {

        public static final ResponseField[]     $responseFields;
        public final String                     __typename;
        /**
         * height and width are primitives. They cannot be null and are compared with == in equals.
         */
        public final int                        height;
        public final String                     url;
        public final int                        width;
        private transient volatile String       $toString;
        private transient volatile int          $hashCode;
        private transient volatile boolean      $hashCodeMemoized;

        static {
            $responseFields = new ResponseField[] {
                    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.forInt("height", "height", null, false, Collections.emptyList()),
                    ResponseField.forString("url", "url", null, false, Collections.emptyList()),
                    ResponseField.forInt("width", "width", null, false, Collections.emptyList()) };
        }

        /**
         * Only the two String fields need null checks, because the int fields cannot hold null.
         */
        public ThumbnailImage(String __typename, int height, String url, int width) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            this.height = height;
            Utils.checkNotNull(url, "url == null");
            this.url = url;
            this.width = width;
        }

        public String __typename() {
            return this.__typename;
        }

        public int height() {
            return this.height;
        }

        public String url() {
            return this.url;
        }

        public int width() {
            return this.width;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (object instanceof ThumbnailImage) {
                ThumbnailImage that = (ThumbnailImage) object;
                // The ints are compared with == and the strings with equals, in the same field
                // order that hashCode uses.
                return this.__typename.equals(that.__typename) && this.height == that.height
                        && this.url.equals(that.url) && this.width == that.width;
            } else
                return false;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                // An int is XORed in directly as its own value, which is the same as
                // Integer.hashCode. For example, h = 1000003 ^ 0 stays 1000003 if height is 0.
                h ^= this.height;
                h *= 1000003;
                h ^= this.url.hashCode();
                h *= 1000003;
                h ^= this.width;
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                // height and width are plain ints and are concatenated as decimal text, for
                // example "height=120".
                this.$toString = "ThumbnailImage{" + "__typename=" + this.__typename + ", " + "height=" + this.height + ", "
                        + "url=" + this.url + ", " + "width=" + this.width + "}";
            }
            return this.$toString;
        }

        public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {

            @Override
            public ThumbnailImage map(ResponseReader reader) {
                // The reads run in the order of $responseFields indices 0 to 3, and the Integer
                // values from readInt are unboxed into the int locals.
                RealResponseReader r = (RealResponseReader) reader;
                String __typename = r.readString($responseFields[0]);
                int height = r.readInt($responseFields[1]);
                String url = r.readString($responseFields[2]);
                int width = r.readInt($responseFields[3]);
                return new ThumbnailImage(__typename, height, url, width);
            }
        }
    }

    /**
     * Holds the six search variables. It exposes them in two forms that must agree: a
     * name-to-value map and a marshaller that writes the same names in the same order.
     */
    public static final class Variables extends Operation.Variables {

        private final Input<Boolean>           nsfw;
        private final Input<String>            owner;
        private final Input<Integer>           page;
        private final Input<Integer>           perPage;
        /**
         * A plain String rather than an Input, because $query is String! in QUERY_DOCUMENT and so
         * is always sent.
         */
        private final String                 query;
        private final Input<Integer>           shift;
        /**
         * Insertion order here is nsfw, owner, page, perPage, query, shift, the same order the
         * marshaller writes them. A key exists only when that wrapper's defined is true, except query,
         * which is always present.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * Example: with only query set to "cats" and every other wrapper absent, valueMap holds
         * just {query=cats}. If page was set through Builder.page(2), it holds {page=2,
         * query=cats}, with page first because of the insertion order.
         */
        public Variables(Input<Boolean> nsfw, Input<String> owner, Input<Integer> page,
                         Input<Integer> perPage, String query, Input<Integer> shift) {
            this.nsfw = nsfw;
            this.owner = owner;
            this.page = page;
            this.perPage = perPage;
            this.query = query;
            this.shift = shift;
            if (this.nsfw.defined) {
                this.valueMap.put("nsfw", this.nsfw.value);
            }
            if (this.owner.defined) {
                this.valueMap.put("owner", this.owner.value);
            }
            if (this.page.defined) {
                this.valueMap.put("page", this.page.value);
            }
            if (this.perPage.defined) {
                this.valueMap.put("perPage", this.perPage.value);
            }
            // Put unconditionally, so query is present even when it is the only key. The Builder
            // and constructor checks make sure it is not null.
            this.valueMap.put("query", this.query);
            if (this.shift.defined) {
                this.valueMap.put("shift", this.shift.value);
            }
        }

        public Input<Boolean> nsfw() {
            return this.nsfw;
        }

        public Input<String> owner() {
            return this.owner;
        }

        public Input<Integer> page() {
            return this.page;
        }

        public Input<Integer> perPage() {
            return this.perPage;
        }

        public String query() {
            return this.query;
        }

        public Input<Integer> shift() {
            return this.shift;
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes the same keys and the same defined checks as valueMap, in the same order. A
            // variable added to one of the two must also be added to the other.
            return new InputFieldMarshaller() {

                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Booleans go through writer.writeBoolean, strings through writer.writeString and integers through
                    // writer.writeInt. Each value must match the wrapper's type parameter on the fields
                    // above, or writing fails with ClassCastException.
                    if (Variables.this.nsfw.defined) {
                        writer.writeBoolean("nsfw", Variables.this.nsfw.value);
                    }
                    if (Variables.this.owner.defined) {
                        writer.writeString("owner", Variables.this.owner.value);
                    }
                    if (Variables.this.page.defined) {
                        writer.writeInt("page", Variables.this.page.value);
                    }
                    if (Variables.this.perPage.defined) {
                        writer.writeInt("perPage", Variables.this.perPage.value);
                    }
                    // query is the one variable written without a defined check, mirroring the
                    // unconditional put in the constructor.
                    writer.writeString("query", Variables.this.query);
                    if (Variables.this.shift.defined) {
                        writer.writeInt("shift", Variables.this.shift.value);
                    }
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view of the map built in the constructor, so callers cannot add
            // or remove variables through it.
            return Collections.unmodifiableMap(this.valueMap);
        }
    }

    /**
     * Collects the variables across chained calls. Every setter returns this, and build() may be
     * called once everything is set.
     */
    public static final class Builder {

        /**
         * Optional variables start as Input.absent() and are sent only if replaced. query starts null,
         * and build() passes it to Utils.checkNotNull before constructing the query.
         */
        private Input<Boolean>      nsfw    = Input.absent();
        private Input<String>       owner   = Input.absent();
        private Input<Integer>      page    = Input.absent();
        private Input<Integer>      perPage = Input.absent();
        private String            query;
        private Input<Integer>      shift   = Input.absent();

        /**
         * The plain setters wrap the value with Input.fromNullable. The Input variants store the given wrapper
         * after passing it to Utils.checkNotNull.
         */
        public Builder nsfw(Boolean nsfw) {
            // Input.fromNullable marks the wrapper as defined even when the value is null. So
            // nsfw(null) sends an explicit null nsfw, while never calling this setter leaves nsfw
            // out entirely.
            this.nsfw = Input.fromNullable(nsfw);
            return this;
        }

        /**
         * Passing Input.absent() here resets nsfw so it is left out of the request again. The same
         * holds for the other Input variants.
         */
        public Builder nsfwInput(Input<Boolean> nsfw) {
            Utils.checkNotNull(nsfw, "nsfw == null");
            this.nsfw = nsfw;
            return this;
        }

        public Builder owner(String owner) {
            this.owner = Input.fromNullable(owner);
            return this;
        }

        public Builder ownerInput(Input<String> owner) {
            Utils.checkNotNull(owner, "owner == null");
            this.owner = owner;
            return this;
        }

        public Builder page(Integer page) {
            this.page = Input.fromNullable(page);
            return this;
        }

        public Builder pageInput(Input<Integer> page) {
            Utils.checkNotNull(page, "page == null");
            this.page = page;
            return this;
        }

        public Builder perPage(Integer perPage) {
            this.perPage = Input.fromNullable(perPage);
            return this;
        }

        public Builder perPageInput(Input<Integer> perPage) {
            Utils.checkNotNull(perPage, "perPage == null");
            this.perPage = perPage;
            return this;
        }

        public Builder query(String query) {
            // No check is done here; a null query is only rejected when build() runs.
            this.query = query;
            return this;
        }

        public Builder shift(Integer shift) {
            // As with the other plain setters, shift(null) produces a defined Input holding null,
            // not an absent one.
            this.shift = Input.fromNullable(shift);
            return this;
        }

        public Builder shiftInput(Input<Integer> shift) {
            Utils.checkNotNull(shift, "shift == null");
            this.shift = shift;
            return this;
        }

        public SearchQuery build() {
            // Example: builder().query("cats").page(2).build() creates a query whose variables map
            // is {page=2, query=cats}. builder().page(2).build() throws here with "query == null".
            Utils.checkNotNull(this.query, "query == null");
            return new SearchQuery(this.nsfw, this.owner, this.page, this.perPage, this.query, this.shift);
        }
    }
}
