package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
 * Data is both the raw and the wrapped data type, so wrapData returns its argument unchanged.
 */
public final class SearchQuery implements j_2<SearchQuery.Data, SearchQuery.Data, SearchQuery.Variables> {

    public static final i         OPERATION_NAME  = new i() {

        @Override
        public String name() {
            return "Search";
        }
    };
    /**
     * OPERATION_ID and QUERY_DOCUMENT are separate constants, so editing the document text leaves
     * this value unchanged. operationId() and queryDocument() each return their own constant as it
     * stands.
     */
    public static final String OPERATION_ID     = "3266245a4f4fc166a81cc7382e86f04cf145fb16ebd0babd965bcd170105c1ec";
    /**
     * Every field selected here needs a matching ResponseField entry in the nested class that
     * reads it. Every argument must match a map built in Data's static block. $query is the only
     * variable declared with "!", and Variables always writes it.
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

    private final Variables variables;

    /**
     * Every argument, including each wrapper, is passed through k.o.a.g with its name before
     * Variables is built. The builder supplies c_2.a() for any optional variable it was not given.
     */
    public SearchQuery(final c_2<Boolean> nsfw, final c_2<String> owner, final c_2<Integer> page, final c_2<Integer> perPage,
                       final String query, final c_2<Integer> shift) {
        k.o.a.g(nsfw, "nsfw == null");
        k.o.a.g(owner, "owner == null");
        k.o.a.g(page, "page == null");
        k.o.a.g(perPage, "perPage == null");
        k.o.a.g(query, "query == null");
        k.o.a.g(shift, "shift == null");
        this.variables = new Variables(nsfw, owner, page, perPage, query, shift);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public i name() {
        return OPERATION_NAME;
    }

    @Override
    public l_2<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    @Override
    public Variables variables() {
        // Returns the same Variables instance on every call, built once in the constructor.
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
     * Holds the single top-level searchImages field. Mapper builds it from the response reader.
     */
    public static class Data implements h_2.a {

        public static final ResponseField[]          $responseFields;
        public final SearchImages                    searchImages;
        private transient volatile String            $toString;
        private transient volatile int               $hashCode;
        private transient volatile boolean           $hashCodeMemoized;

        static {
            // Each argument is described as kind "Variable" plus the name of a query variable.
            // These six keys and variableName values must stay the same names as the variables
            // declared in QUERY_DOCUMENT and written by Variables.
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
            // This single entry is read as index 0 by Mapper.map.
            $responseFields = new ResponseField[] {
                    ResponseField.e("searchImages", "searchImages", Collections.unmodifiableMap(_searchImagesAguments), false,
                                    Collections.emptyList()) };
        }

        public Data(SearchImages searchImages) {
            k.o.a.g(searchImages, "searchImages == null");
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

        public m_2 marshaller() {
            return new m_2() {
            };
        }

        @Override
        public int hashCode() {
            // $hashCode is written before the volatile flag, so a thread that reads the flag as
            // true also sees the stored value. Two threads may both compute it; both get the same
            // number because searchImages is final.
            if (!this.$hashCodeMemoized) {
                int h = 1;
                // Starting from 1, this multiply gives 1000003 before the field's hash is XORed
                // in. int overflow in later steps simply wraps.
                h *= 1000003;
                h ^= this.searchImages.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        @Override
        public String toString() {
            // Built on the first call and cached in a volatile field. Concurrent first calls may
            // each build an equal string.
            if (this.$toString == null) {
                StringBuilder sb = new StringBuilder("Data{");
                this.$toString = sb.append("searchImages=").append(this.searchImages).append("}").toString();
            }
            return this.$toString;
        }

        public static final class Mapper implements l_2<Data> {

            /**
             * Created once per Mapper and reused for every nested object this mapper reads.
             */
            public final SearchImages.Mapper searchImagesFieldMapper = new SearchImages.Mapper();

            @Override
            public Data map(n_2 reader) {
                // The reader must be an l.b.a.l.m.a instance. Any other n_2 implementation fails
                // this cast with ClassCastException, and the same holds in every nested Mapper.
                final ResponseField field0 = Data.$responseFields[0];
                SearchImages searchImages = (SearchImages) ((l.b.a.l.m.a) reader).f(field0, new n_2.c_2() {

                    @Override
                    public Object a(n_2 reader) {
                        return Mapper.this.searchImagesFieldMapper.map(reader);
                    }
                });
                return new Data(searchImages);
            }
        }

        public SearchImages searchImages() {
            return this.searchImages;
        }
    }

    public static class SearchImages {

        public static final ResponseField[]         $responseFields;
        public final String                         __typename;
        public final boolean                        hasMore;
        public final List<Result>                   result;
        public final Integer                        shift;
        public final Integer                        total;
        private transient volatile String           $toString;
        private transient volatile int              $hashCode;
        private transient volatile boolean          $hashCodeMemoized;

        static {
            // Mapper reads this array by position, fields[0] through fields[4], so entries must
            // keep this order. The fourth argument is true only for result, shift and total, the
            // three fields that equals and hashCode treat as possibly null.
            $responseFields = new ResponseField[] {
                    ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.a("hasMore", "hasMore", null, false, Collections.emptyList()),
                    ResponseField.d("result", "result", null, true, Collections.emptyList()),
                    ResponseField.c("shift", "shift", null, true, Collections.emptyList()),
                    ResponseField.c("total", "total", null, true, Collections.emptyList()), };
        }

        /**
         * The result list is stored as given, not copied, and hashCode and toString are cached on
         * first use.
         */
        public SearchImages(String __typename, boolean hasMore, List<Result> result, Integer shift,
                            Integer total) {
            k.o.a.g(__typename, "__typename == null");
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
                // result, shift and total are compared null-aware, so two instances that both lack
                // them are equal. __typename and hasMore are compared directly.
                return this.__typename.equals(that.__typename) && this.hasMore == that.hasMore
                        && (this.result == null ? that.result == null : this.result.equals(that.result))
                        && (this.shift == null ? that.shift == null : this.shift.equals(that.shift))
                        && (this.total == null ? that.total == null : this.total.equals(that.total));
            } else
                return false;
        }

        public m_2 marshaller() {
            return new m_2() {
            };
        }

        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                // Each field folds in as h = (h * 1000003) ^ fieldHash, wrapping on int overflow.
                // For example, a first field hash of 5 gives 1000003 ^ 5 = 1000006. A null result,
                // shift or total contributes 0, so its step only multiplies.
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
                this.$toString = "SearchImages{" + "__typename=" + this.__typename + ", " + "hasMore=" + this.hasMore + ", "
                        + "result=" + this.result + ", " + "shift=" + this.shift + ", " + "total=" + this.total + "}";
            }
            return this.$toString;
        }

        public static final class Mapper implements l_2<SearchImages> {

            public final SearchQuery.Result.Mapper resultFieldMapper = new SearchQuery.Result.Mapper();

            @Override
            public SearchImages map(n_2 reader) {
                // Fields are read by index, __typename at 0 through total at 4. Reordering
                // $responseFields without updating these indices reads the wrong field.
                ResponseField[] fields = SearchImages.$responseFields;
                l.b.a.l.m.a r = (l.b.a.l.m.a) reader;
                String __typename = r.g(fields[0]);
                boolean hasMore = r.b(fields[1]);
                // Every list element goes through the shared resultFieldMapper.
                List<Result> result = r.e(fields[2], new n_2.b() {

                    @Override
                    public Object a(n_2.a listItemReader) {
                        // Each list item is read as a nested Result object
                        return (Result) ((l.b.a.l.m.a.a_2) listItemReader).a(new n_2.c_2() {

                            @Override
                            public Object a(n_2 reader) {
                                return Mapper.this.resultFieldMapper.map(reader);
                            }
                        });
                    }
                });
                Integer shift = r.d(fields[3]);
                Integer total = r.d(fields[4]);
                return new SearchImages(__typename, hasMore, result, shift, total);
            }
        }
    }

    public static class Result {

        public static final ResponseField[]     $responseFields;
        public final String                     __typename;
        /**
         * id is deprecated but still selected by QUERY_DOCUMENT, read at fields[1], and included
         * in equals, hashCode and toString.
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
            $responseFields = new ResponseField[] {
                    ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.f("id", "id", null, false, Collections.emptyList()),
                    ResponseField.f("owner", "owner", null, false, Collections.emptyList()),
                    ResponseField.e("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
                    ResponseField.f("title", "title", null, false, Collections.emptyList()) };
        }

        public Result(String __typename, @Deprecated String id, String owner, ThumbnailImage thumbnailImage,
                      String title) {
            k.o.a.g(__typename, "__typename == null");
            this.__typename = __typename;
            k.o.a.g(id, "id == null");
            this.id = id;
            k.o.a.g(owner, "owner == null");
            this.owner = owner;
            k.o.a.g(thumbnailImage, "thumbnailImage == null");
            this.thumbnailImage = thumbnailImage;
            k.o.a.g(title, "title == null");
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
                // All five fields are dereferenced with no null check, which relies on every
                // constructor argument having been non-null.
                return this.__typename.equals(that.__typename) && this.id.equals(that.id) && this.owner.equals(that.owner)
                        && this.thumbnailImage.equals(that.thumbnailImage) && this.title.equals(that.title);
            } else
                return false;
        }

        public m_2 marshaller() {
            return new m_2() {
            };
        }

        @Override
        public int hashCode() {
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

        public static final class Mapper implements l_2<Result> {

            public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

            @Override
            public Result map(n_2 reader) {
                ResponseField[] fields = $responseFields;
                l.b.a.l.m.a r = (l.b.a.l.m.a) reader;
                String __typename = r.g(fields[0]);
                String id = r.g(fields[1]);
                String owner = r.g(fields[2]);
                ThumbnailImage thumbnailImage = (ThumbnailImage) r.f(fields[3], new n_2.c_2() {

                    @Override
                    public Object a(n_2 reader) {
                        return Mapper.this.thumbnailImageFieldMapper.map(reader);
                    }
                });
                // title is read at index 4, after the nested thumbnailImage at index 3. This
                // follows the order in $responseFields and QUERY_DOCUMENT.
                String title = r.g(fields[4]);
                return new Result(__typename, id, owner, thumbnailImage, title);
            }
        }
    }

    public static class ThumbnailImage {

        public static final ResponseField[]     $responseFields;
        public final String                     __typename;
        public final int                        height;
        public final String                     url;
        public final int                        width;
        private transient volatile String       $toString;
        private transient volatile int          $hashCode;
        private transient volatile boolean      $hashCodeMemoized;

        static {
            $responseFields = new ResponseField[] {
                    ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.c("height", "height", null, false, Collections.emptyList()),
                    ResponseField.f("url", "url", null, false, Collections.emptyList()),
                    ResponseField.c("width", "width", null, false, Collections.emptyList()) };
        }

        public ThumbnailImage(String __typename, int height, String url, int width) {
            k.o.a.g(__typename, "__typename == null");
            this.__typename = __typename;
            this.height = height;
            k.o.a.g(url, "url == null");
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
                return this.__typename.equals(that.__typename) && this.height == that.height
                        && this.url.equals(that.url) && this.width == that.width;
            } else
                return false;
        }

        public m_2 marshaller() {
            return new m_2() {
            };
        }

        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                // height and width are XORed in as their raw int values rather than through a hash
                // call.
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
                this.$toString = "ThumbnailImage{" + "__typename=" + this.__typename + ", " + "height=" + this.height + ", "
                        + "url=" + this.url + ", " + "width=" + this.width + "}";
            }
            return this.$toString;
        }

        public static final class Mapper implements l_2<ThumbnailImage> {

            @Override
            public ThumbnailImage map(n_2 reader) {
                l.b.a.l.m.a r = (l.b.a.l.m.a) reader;
                String __typename = r.g($responseFields[0]);
                int height = r.d($responseFields[1]);
                String url = r.g($responseFields[2]);
                int width = r.d($responseFields[3]);
                return new ThumbnailImage(__typename, height, url, width);
            }
        }
    }

    public static final class Variables extends h_2.b {

        private final c_2<Boolean>           nsfw;
        private final c_2<String>            owner;
        private final c_2<Integer>           page;
        private final c_2<Integer>           perPage;
        private final String                 query;
        private final c_2<Integer>           shift;
        /**
         * Insertion order here is nsfw, owner, page, perPage, query, shift, the same order the
         * marshaller writes them. A key exists only when that wrapper's b is true, except query,
         * which is always present.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(c_2<Boolean> nsfw, c_2<String> owner, c_2<Integer> page,
                         c_2<Integer> perPage, String query, c_2<Integer> shift) {
            this.nsfw = nsfw;
            this.owner = owner;
            this.page = page;
            this.perPage = perPage;
            this.query = query;
            this.shift = shift;
            // These checks must mirror the ones in marshaller(). A key put here but skipped there,
            // or the reverse, makes valueMap() disagree with the variables actually written.
            if (this.nsfw.b) {
                this.valueMap.put("nsfw", this.nsfw.a);
            }
            if (this.owner.b) {
                this.valueMap.put("owner", this.owner.a);
            }
            if (this.page.b) {
                this.valueMap.put("page", this.page.a);
            }
            if (this.perPage.b) {
                this.valueMap.put("perPage", this.perPage.a);
            }
            // query has no wrapper and is added unconditionally, matching the String! declaration
            // of $query in QUERY_DOCUMENT.
            this.valueMap.put("query", this.query);
            if (this.shift.b) {
                this.valueMap.put("shift", this.shift.a);
            }
        }

        public c_2<Boolean> nsfw() {
            return this.nsfw;
        }

        public c_2<String> owner() {
            return this.owner;
        }

        public c_2<Integer> page() {
            return this.page;
        }

        public c_2<Integer> perPage() {
            return this.perPage;
        }

        public String query() {
            return this.query;
        }

        public c_2<Integer> shift() {
            return this.shift;
        }

        @Override
        public d marshaller() {
            return new d() {

                @Override
                public void a(e writer) throws IOException {
                    // Booleans go through writer.e, strings through writer.d and integers through
                    // writer.a. Each cast must match the wrapper's type parameter on the fields
                    // above, or writing fails with ClassCastException.
                    if (Variables.this.nsfw.b) {
                        writer.e("nsfw", (Boolean) Variables.this.nsfw.a);
                    }
                    if (Variables.this.owner.b) {
                        writer.d("owner", (String) Variables.this.owner.a);
                    }
                    if (Variables.this.page.b) {
                        writer.a("page", (Integer) Variables.this.page.a);
                    }
                    if (Variables.this.perPage.b) {
                        writer.a("perPage", (Integer) Variables.this.perPage.a);
                    }
                    writer.d("query", Variables.this.query);
                    if (Variables.this.shift.b) {
                        writer.a("shift", (Integer) Variables.this.shift.a);
                    }
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // Collections.unmodifiableMap gives a read-only view over the same LinkedHashMap, so
            // callers see the insertion order above.
            return Collections.unmodifiableMap(this.valueMap);
        }
    }

    public static final class Builder {

        /**
         * Optional variables start as c_2.a() and are sent only if replaced. query starts null,
         * and build() passes it to k.o.a.g before constructing the query.
         */
        private c_2<Boolean>      nsfw    = c_2.a();
        private c_2<String>       owner   = c_2.a();
        private c_2<Integer>      page    = c_2.a();
        private c_2<Integer>      perPage = c_2.a();
        private String            query;
        private c_2<Integer>      shift   = c_2.a();

        /**
         * The plain setters wrap the value with c_2.b. The Input variants store the given wrapper
         * after passing it to k.o.a.g.
         */
        public Builder nsfw(Boolean nsfw) {
            this.nsfw = c_2.b(nsfw);
            return this;
        }

        public Builder nsfwInput(c_2<Boolean> nsfw) {
            k.o.a.g(nsfw, "nsfw == null");
            this.nsfw = nsfw;
            return this;
        }

        public Builder owner(String owner) {
            this.owner = c_2.b(owner);
            return this;
        }

        public Builder ownerInput(c_2<String> owner) {
            k.o.a.g(owner, "owner == null");
            this.owner = owner;
            return this;
        }

        public Builder page(Integer page) {
            this.page = c_2.b(page);
            return this;
        }

        public Builder pageInput(c_2<Integer> page) {
            k.o.a.g(page, "page == null");
            this.page = page;
            return this;
        }

        public Builder perPage(Integer perPage) {
            this.perPage = c_2.b(perPage);
            return this;
        }

        public Builder perPageInput(c_2<Integer> perPage) {
            k.o.a.g(perPage, "perPage == null");
            this.perPage = perPage;
            return this;
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public Builder shift(Integer shift) {
            this.shift = c_2.b(shift);
            return this;
        }

        public Builder shiftInput(c_2<Integer> shift) {
            k.o.a.g(shift, "shift == null");
            this.shift = shift;
            return this;
        }

        public SearchQuery build() {
            k.o.a.g(this.query, "query == null");
            return new SearchQuery(this.nsfw, this.owner, this.page, this.perPage, this.query, this.shift);
        }
    }
}
