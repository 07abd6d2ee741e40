/*
 * Defines one GraphQL query that fetches a page of a single album, plus the immutable value
 * classes that turn the server's JSON reply into Java objects. A caller builds the query with the
 * constructor or the Builder, which packs albumId, sortBy and page into Variables; Apollo sends
 * QUERY_DOCUMENT and writes those values through the Variables marshaller. On reply,
 * responseFieldMapper supplies Data.Mapper, which reads the album and hands nested parts to
 * Album.Mapper, Album1.Mapper, Image.Mapper with ThumbnailImage.Mapper, and Sorting.Mapper. Each
 * mapper reads fields by position in its own class's $responseFields array, so array order and
 * mapper indices must stay in step. All six value classes compute their hash code and string form
 * once and reuse them.
 */
package com.bellazo.android;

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
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.type.Sorter;
import com.bellazo.android.type.SortingField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * GetAlbum Query
 *
 * <p>Request to ask for album.
 */
public final class GetAlbumQuery implements Query<GetAlbumQuery.Data, GetAlbumQuery.Data, GetAlbumQuery.Variables> {
    /**
     * Hash identifying this operation.
     */
    public static final String OPERATION_ID = "84b18f9a4bd2b134e1fec010a5e88ffb9d0b15ce179f09ce3283fb8ef6b5d748";

    /**
     * The GraphQL query document to send to the server for execution.
     */
    public static final String QUERY_DOCUMENT = "query GetAlbum($albumId: String!, $sortBy: Sorter!, $page: Int!) {\n"
            + "  album(id: $albumId, sortBy: $sortBy, page: $page) {\n"
            + "    __typename\n"
            + "    id\n"
            + "    username\n"
            + "    title\n"
            + "    description\n"
            + "    albumCoverId\n"
            + "    parentAlbumId\n"
            + "    privacyMode\n"
            + "    creationDate\n"
            + "    imageCount\n"
            + "    nestedAlbumsCount\n"
            + "    totalUserImageCount\n"
            + "    totalUserUsedSpace\n"
            + "    directLink\n"
            + "    albums {\n"
            + "      __typename\n"
            + "      id\n"
            + "      title\n"
            + "    }\n"
            + "    images {\n"
            + "      __typename\n"
            + "      id\n"
            + "      nsfw\n"
            + "      isVideoType\n"
            + "      thumbnailImage {\n"
            + "        __typename\n"
            + "        url\n"
            + "        width\n"
            + "        height\n"
            + "      }\n"
            + "      uploadDate\n"
            + "      dateTaken\n"
            + "    }\n"
            + "    sorting {\n"
            + "      __typename\n"
            + "      desc\n"
            + "      field\n"
            + "    }\n"
            + "  }\n"
            + "}";

    /**
     * Shared single instance; the returned name matches the operation name declared in
     * QUERY_DOCUMENT, and name() hands back this same object on every call.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetAlbum";
        }
    };

    /**
     * Built once in the constructor and never replaced, so a query object always reports the same
     * variables; changing a value means building a new query.
     */
    private final Variables variables;

    /**
     * Rejects a null albumId or sortBy before anything is stored. page is a primitive and is not
     * range-checked, so zero or negative values pass through to the server unchanged.
     */
    public GetAlbumQuery(String albumId, Sorter sortBy, int page) {
        Utils.checkNotNull(albumId, "albumId == null");
        Utils.checkNotNull(sortBy, "sortBy == null");
        variables = new Variables(albumId, sortBy, page);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data serves as both the parsed response type and the wrapped result type in the Query
     * generics, so no conversion is needed and the same instance is returned.
     */
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // A fresh mapper per call; it builds its own child mappers as fields, so one parse never
        // shares mapper objects with another.
        return new Data.Mapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable and chainable; setters store values without checks. page is a primitive that starts
     * at 0, so builder().albumId(a).sortBy(s).build() produces a query for page 0 if page() is
     * never called.
     */
    public static final class Builder {
        private String albumId;

        private Sorter sortBy;

        private int page;

        public Builder albumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder sortBy(Sorter sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        public Builder page(int page) {
            this.page = page;
            return this;
        }

        /**
         * Checks the two required values here so an unset field fails at build(); the constructor
         * then repeats the same checks. The builder can be reused after build() because its fields
         * are not cleared.
         */
        public GetAlbumQuery build() {
            Utils.checkNotNull(albumId, "albumId == null");
            Utils.checkNotNull(sortBy, "sortBy == null");
            return new GetAlbumQuery(albumId, sortBy, page);
        }
    }

    /**
     * Holds the three input values both as typed fields, read by marshaller(), and in valueMap,
     * read through valueMap(); the two views are filled together in the constructor and never
     * change afterwards.
     */
    public static final class Variables extends Operation.Variables {
        private final String albumId;

        private final Sorter sortBy;

        private final int page;

        /**
         * LinkedHashMap keeps insertion order, so the map lists albumId, sortBy, page in that
         * order. Marked transient, so Java serialization skips it.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * Unlike the query constructor and Builder, this constructor performs no null checks;
         * callers constructing Variables directly must supply a non-null sortBy, since
         * marshaller() dereferences it.
         */
        public Variables(String albumId, Sorter sortBy, int page) {
            this.albumId = albumId;
            this.sortBy = sortBy;
            this.page = page;
            this.valueMap.put("albumId", albumId);
            this.valueMap.put("sortBy", sortBy);
            // page is autoboxed to an Integer when placed in the map.
            this.valueMap.put("page", page);
        }

        public String albumId() {
            return albumId;
        }

        public Sorter sortBy() {
            return sortBy;
        }

        public int page() {
            return page;
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view over the internal map, so callers cannot add or remove
            // entries.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes each value under the name of the matching $-variable in QUERY_DOCUMENT.
            // albumId and page go out as scalars; sortBy is an input object, so it is written
            // through the marshaller that the Sorter type provides.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("albumId", albumId);
                    writer.writeObject("sortBy", sortBy.marshaller());
                    writer.writeInt("page", page);
                }
            };
        }
    }

    /**
     * Root of the parsed response: a single optional album field. Its static $responseFields
     * describes how the album field is requested, including the arguments bound to the query
     * variables.
     */
    public static class Data implements Operation.Data {
        public static final ResponseField[] $responseFields;

        static {
            // Builds the argument map for the album field. Each entry maps a field argument name
            // to a small descriptor, with the sizes passed as capacity hints for three and two
            // entries.
            Map<String, Object> arguments = new HashMap<>(3);
            Map<String, Object> idArgument = new HashMap<>(2);
            // A kind of "Variable" marks the argument as bound to the operation variable named by
            // variableName rather than to a literal value; the id argument takes its value from
            // albumId.
            idArgument.put("kind", "Variable");
            idArgument.put("variableName", "albumId");
            arguments.put("id", Collections.unmodifiableMap(idArgument));
            Map<String, Object> sortByArgument = new HashMap<>(2);
            sortByArgument.put("kind", "Variable");
            sortByArgument.put("variableName", "sortBy");
            arguments.put("sortBy", Collections.unmodifiableMap(sortByArgument));
            Map<String, Object> pageArgument = new HashMap<>(2);
            pageArgument.put("kind", "Variable");
            pageArgument.put("variableName", "page");
            arguments.put("page", Collections.unmodifiableMap(pageArgument));
            // The only root field. The true flag makes it optional, so a reply without an album
            // yields a Data whose album is null rather than a failed parse.
            $responseFields = new ResponseField[] {
                    ResponseField.forObject("album", "album", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
            };
        }

        public final Album album;

        /**
         * Cache for toString(); transient so serialization skips it, and volatile so a string
         * built by one thread is visible to others.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        /**
         * Separate flag because any int, including 0, can be a real hash value, so the cached
         * number alone cannot signal whether it has been computed yet.
         */
        private transient volatile boolean $hashCodeMemoized;

        public Data(Album album) {
            this.album = album;
        }

        public Album album() {
            return this.album;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // album is optional, so two Data objects are equal when both albums are null or
                // when the albums compare equal.
                return ((this.album == null) ? (that.album == null) : this.album.equals(that.album));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computes once, then reuses. $hashCode is written before the flag is set, so a thread
            // that sees the flag true also sees the stored value. Two threads racing here may both
            // compute, but they store the same number.
            if (!$hashCodeMemoized) {
                // Worked example: with a null album, h becomes 1 × 1000003 = 1000003 and xor 0
                // leaves 1000003; with a non-null album the result is 1000003 xor
                // album.hashCode().
                int h = 1;
                h *= 1000003;
                h ^= (album == null) ? 0 : album.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        @Override
        public String toString() {
            // Built on first call and cached; concurrent first calls may each build a string
            // before one is stored.
            if ($toString == null) {
                StringBuilder sb = new StringBuilder("Data{");
                sb.append("album=").append(album);
                sb.append("}");
                $toString = sb.toString();
            }
            return $toString;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        /**
         * albumFieldMapper is created once per Data.Mapper and reused for every album this mapper
         * reads.
         */
        public static final class Mapper implements ResponseFieldMapper<Data> {
            public final Album.Mapper albumFieldMapper = new Album.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The cast restricts this mapper to readers of the concrete class RealResponseReader. Any
                // other ResponseReader implementation fails here with ClassCastException. The same cast
                // appears in every nested Mapper.
                final Album album = (Album) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return albumFieldMapper.map(reader);
                    }
                });
                // album is null here when the reply has no album, as allowed by the optional flag
                // on $responseFields[0].
                return new Data(album);
            }
        }
    }

    /**
     * Album is represented by this object
     */
    public static class Album {
        /**
         * Position in this array is the index Album.Mapper uses, from 0 for __typename to 16 for
         * sorting; inserting or reordering entries shifts every later index. The fourth argument
         * marks a field optional. privacyMode is requested as a plain string and converted to its
         * enum after reading.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("id", "id", null, false, Collections.emptyList()),
                ResponseField.forString("username", "username", null, false, Collections.emptyList()),
                ResponseField.forString("title", "title", null, true, Collections.emptyList()),
                ResponseField.forString("description", "description", null, true, Collections.emptyList()),
                ResponseField.forString("albumCoverId", "albumCoverId", null, true, Collections.emptyList()),
                ResponseField.forString("parentAlbumId", "parentAlbumId", null, true, Collections.emptyList()),
                ResponseField.forString("privacyMode", "privacyMode", null, false, Collections.emptyList()),
                ResponseField.forString("creationDate", "creationDate", null, false, Collections.emptyList()),
                ResponseField.forInt("imageCount", "imageCount", null, false, Collections.emptyList()),
                ResponseField.forInt("nestedAlbumsCount", "nestedAlbumsCount", null, false, Collections.emptyList()),
                ResponseField.forInt("totalUserImageCount", "totalUserImageCount", null, false, Collections.emptyList()),
                ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList()),
                ResponseField.forString("directLink", "directLink", null, false, Collections.emptyList()),
                ResponseField.forList("albums", "albums", null, false, Collections.emptyList()),
                ResponseField.forList("images", "images", null, false, Collections.emptyList()),
                ResponseField.forObject("sorting", "sorting", null, true, Collections.emptyList())
        };

        public final String __typename;

        public final String id;

        public final String username;

        public final String title;

        public final String description;

        public final String albumCoverId;

        public final String parentAlbumId;

        public final AlbumPrivacyMode privacyMode;

        public final String creationDate;

        public final int imageCount;

        public final int nestedAlbumsCount;

        public final int totalUserImageCount;

        public final double totalUserUsedSpace;

        public final String directLink;

        public final List<Album1> albums;

        public final List<Image> images;

        public final Sorting sorting;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Required values are checked in declaration order, so the first null one causes the
         * failure. title, description, albumCoverId, parentAlbumId and sorting may be null; the
         * counts and used space are primitives with no range checks.
         */
        public Album(String __typename, String id, String username, String title, String description, String albumCoverId, String parentAlbumId, AlbumPrivacyMode privacyMode, String creationDate, int imageCount, int nestedAlbumsCount, int totalUserImageCount, double totalUserUsedSpace, String directLink, List<Album1> albums, List<Image> images, Sorting sorting) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            Utils.checkNotNull(username, "username == null");
            this.username = username;
            this.title = title;
            this.description = description;
            this.albumCoverId = albumCoverId;
            this.parentAlbumId = parentAlbumId;
            Utils.checkNotNull(privacyMode, "privacyMode == null");
            this.privacyMode = privacyMode;
            Utils.checkNotNull(creationDate, "creationDate == null");
            this.creationDate = creationDate;
            this.imageCount = imageCount;
            this.nestedAlbumsCount = nestedAlbumsCount;
            this.totalUserImageCount = totalUserImageCount;
            this.totalUserUsedSpace = totalUserUsedSpace;
            Utils.checkNotNull(directLink, "directLink == null");
            this.directLink = directLink;
            Utils.checkNotNull(albums, "albums == null");
            this.albums = albums;
            Utils.checkNotNull(images, "images == null");
            this.images = images;
            this.sorting = sorting;
        }

        public String __typename() {
            return this.__typename;
        }

        public String id() {
            return this.id;
        }

        public String username() {
            return this.username;
        }

        public String title() {
            return this.title;
        }

        public String description() {
            return this.description;
        }

        public String albumCoverId() {
            return this.albumCoverId;
        }

        public String parentAlbumId() {
            return this.parentAlbumId;
        }

        public AlbumPrivacyMode privacyMode() {
            return this.privacyMode;
        }

        public String creationDate() {
            return this.creationDate;
        }

        public int imageCount() {
            return this.imageCount;
        }

        public int nestedAlbumsCount() {
            return this.nestedAlbumsCount;
        }

        public int totalUserImageCount() {
            return this.totalUserImageCount;
        }

        public double totalUserUsedSpace() {
            return this.totalUserUsedSpace;
        }

        public String directLink() {
            return this.directLink;
        }

        public List<Album1> albums() {
            return this.albums;
        }

        public List<Image> images() {
            return this.images;
        }

        public Sorting sorting() {
            return this.sorting;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Album) {
                Album that = (Album) o;
                // Mirrors the constructor's nullability: required fields, guaranteed non-null, are
                // compared directly, while optional ones use a null-safe test. The space value is
                // compared by bit pattern, so two NaN values count as equal while 0.0 and -0.0 do
                // not. The lists compare element by element in order.
                return this.__typename.equals(that.__typename)
                && this.id.equals(that.id)
                && this.username.equals(that.username)
                && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
                && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
                && ((this.albumCoverId == null) ? (that.albumCoverId == null) : this.albumCoverId.equals(that.albumCoverId))
                && ((this.parentAlbumId == null) ? (that.parentAlbumId == null) : this.parentAlbumId.equals(that.parentAlbumId))
                && this.privacyMode.equals(that.privacyMode)
                && this.creationDate.equals(that.creationDate)
                && this.imageCount == that.imageCount
                && this.nestedAlbumsCount == that.nestedAlbumsCount
                && this.totalUserImageCount == that.totalUserImageCount
                && Double.doubleToLongBits(this.totalUserUsedSpace) == Double.doubleToLongBits(that.totalUserUsedSpace)
                && this.directLink.equals(that.directLink)
                && this.albums.equals(that.albums)
                && this.images.equals(that.images)
                && ((this.sorting == null) ? (that.sorting == null) : this.sorting.equals(that.sorting));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds all 17 fields in declaration order: each step multiplies by 1000003, then xors
            // in the next field's hash, with int overflow wrapping silently. Null optional fields
            // contribute 0, and int fields are xored in as raw values.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= username.hashCode();
                h *= 1000003;
                h ^= (title == null) ? 0 : title.hashCode();
                h *= 1000003;
                h ^= (description == null) ? 0 : description.hashCode();
                h *= 1000003;
                h ^= (albumCoverId == null) ? 0 : albumCoverId.hashCode();
                h *= 1000003;
                h ^= (parentAlbumId == null) ? 0 : parentAlbumId.hashCode();
                h *= 1000003;
                h ^= privacyMode.hashCode();
                h *= 1000003;
                h ^= creationDate.hashCode();
                h *= 1000003;
                h ^= imageCount;
                h *= 1000003;
                h ^= nestedAlbumsCount;
                h *= 1000003;
                h ^= totalUserImageCount;
                h *= 1000003;
                // Double's own hash is derived from the same bit pattern that equals compares, so
                // values that are equal here also hash alike.
                h ^= Double.valueOf(totalUserUsedSpace).hashCode();
                h *= 1000003;
                h ^= directLink.hashCode();
                h *= 1000003;
                h ^= albums.hashCode();
                h *= 1000003;
                h ^= images.hashCode();
                h *= 1000003;
                h ^= (sorting == null) ? 0 : sorting.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        @Override
        public String toString() {
            // Nested lists and objects append through their own toString, so a large images list
            // makes a long string that stays cached for the life of this object.
            if ($toString == null) {
                StringBuilder sb = new StringBuilder("Album{");
                sb.append("__typename=").append(__typename).append(", ");
                sb.append("id=").append(id).append(", ");
                sb.append("username=").append(username).append(", ");
                sb.append("title=").append(title).append(", ");
                sb.append("description=").append(description).append(", ");
                sb.append("albumCoverId=").append(albumCoverId).append(", ");
                sb.append("parentAlbumId=").append(parentAlbumId).append(", ");
                sb.append("privacyMode=").append(privacyMode).append(", ");
                sb.append("creationDate=").append(creationDate).append(", ");
                sb.append("imageCount=").append(imageCount).append(", ");
                sb.append("nestedAlbumsCount=").append(nestedAlbumsCount).append(", ");
                sb.append("totalUserImageCount=").append(totalUserImageCount).append(", ");
                sb.append("totalUserUsedSpace=").append(totalUserUsedSpace).append(", ");
                sb.append("directLink=").append(directLink).append(", ");
                sb.append("albums=").append(albums).append(", ");
                sb.append("images=").append(images).append(", ");
                sb.append("sorting=").append(sorting);
                sb.append("}");
                $toString = sb.toString();
            }
            return $toString;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        /**
         * Holds one child mapper per nested type, each created once and reused for every list item
         * and object this mapper reads.
         */
        public static final class Mapper implements ResponseFieldMapper<Album> {
            public final Album1.Mapper album1FieldMapper = new Album1.Mapper();

            public final Image.Mapper imageFieldMapper = new Image.Mapper();

            public final Sorting.Mapper sortingFieldMapper = new Sorting.Mapper();

            @Override
            public Album map(ResponseReader reader) {
                final RealResponseReader responseReader = (RealResponseReader) reader;
                // Reads proceed in array order, indices 0 through 16; every index below must name
                // the entry of the matching field in $responseFields.
                final String __typename = responseReader.readString($responseFields[0]);
                final String id = responseReader.readString($responseFields[1]);
                final String username = responseReader.readString($responseFields[2]);
                final String title = responseReader.readString($responseFields[3]);
                final String description = responseReader.readString($responseFields[4]);
                final String albumCoverId = responseReader.readString($responseFields[5]);
                final String parentAlbumId = responseReader.readString($responseFields[6]);
                final String privacyModeRaw = responseReader.readString($responseFields[7]);
                // A missing privacyMode string becomes a null enum, which the Album constructor
                // then rejects, so a reply without privacyMode fails the whole album rather than
                // yielding a partial object. Non-null strings go through the enum's safeValueOf.
                final AlbumPrivacyMode privacyMode = privacyModeRaw != null ? AlbumPrivacyMode.safeValueOf(privacyModeRaw) : null;
                final String creationDate = responseReader.readString($responseFields[8]);
                // The three counts are stored in primitive ints, so each read result is unboxed
                // and must be present.
                final int imageCount = responseReader.readInt($responseFields[9]);
                final int nestedAlbumsCount = responseReader.readInt($responseFields[10]);
                final int totalUserImageCount = responseReader.readInt($responseFields[11]);
                final double totalUserUsedSpace = responseReader.readDouble($responseFields[12]);
                final String directLink = responseReader.readString($responseFields[13]);
                // Reads each element of the albums list as a nested object and maps it with the
                // shared album1FieldMapper. The constructor later rejects a null list, since this
                // field is required.
                final List<Album1> albums = responseReader.readList($responseFields[14], new ResponseReader.ListReader() {
                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return (Album1) listItemReader.readObject(new ResponseReader.ObjectReader() {
                            @Override
                            public Object read(ResponseReader itemReader) {
                                return album1FieldMapper.map(itemReader);
                            }
                        });
                    }
                });
                // Same pattern as albums, with each element mapped to an Image by
                // imageFieldMapper, which in turn reads the element's thumbnail.
                final List<Image> images = responseReader.readList($responseFields[15], new ResponseReader.ListReader() {
                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return (Image) listItemReader.readObject(new ResponseReader.ObjectReader() {
                            @Override
                            public Object read(ResponseReader itemReader) {
                                return imageFieldMapper.map(itemReader);
                            }
                        });
                    }
                });
                // sorting is optional, so a null result here is accepted by the constructor.
                final Sorting sorting = (Sorting) responseReader.readObject($responseFields[16], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader itemReader) {
                        return sortingFieldMapper.map(itemReader);
                    }
                });
                // Arguments are positional and many share the String type, so swapping two of them
                // would still compile; keep this order matched to the constructor's parameter
                // list.
                return new Album(__typename, id, username, title, description, albumCoverId, parentAlbumId, privacyMode, creationDate, imageCount, nestedAlbumsCount, totalUserImageCount, totalUserUsedSpace, directLink, albums, images, sorting);
            }
        }
    }

    /**
     * Minimal view of a nested album in the parent's albums list: type name, required id and
     * optional title.
     */
    public static class Album1 {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("id", "id", null, false, Collections.emptyList()),
                ResponseField.forString("title", "title", null, true, Collections.emptyList())
        };

        public final String __typename;

        /**
         * id of the resource (album, user etc)
         */
        public final String id;

        public final String title;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * __typename and id must be non-null; title may be null.
         */
        public Album1(String __typename, String id, String title) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            this.title = title;
        }

        public String __typename() {
            return this.__typename;
        }

        /**
         * id of the resource (album, user etc)
         */
        public String id() {
            return this.id;
        }

        public String title() {
            return this.title;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Album1) {
                Album1 that = (Album1) o;
                // Required fields are compared directly, while title uses a null-safe comparison
                // because the constructor allows it to be null.
                return this.__typename.equals(that.__typename)
                && this.id.equals(that.id)
                && ((this.title == null) ? (that.title == null) : this.title.equals(that.title));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same memoized multiply-and-xor scheme as the other value classes. With a null title
            // the last step xors in 0, so the result is the product after folding __typename and
            // id, multiplied once more by 1000003.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= (title == null) ? 0 : title.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Built on first call and cached, listing the three fields in declaration order.
                StringBuilder sb = new StringBuilder("Album1{");
                sb.append("__typename=").append(__typename).append(", ");
                sb.append("id=").append(id).append(", ");
                sb.append("title=").append(title);
                sb.append("}");
                $toString = sb.toString();
            }
            return $toString;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        /**
         * Needs no child mappers because every field is a scalar; it reads indices 0 to 2 of this
         * class's $responseFields.
         */
        public static final class Mapper implements ResponseFieldMapper<Album1> {
            @Override
            public Album1 map(ResponseReader reader) {
                final RealResponseReader responseReader = (RealResponseReader) reader;
                final String __typename = responseReader.readString($responseFields[0]);
                final String id = responseReader.readString($responseFields[1]);
                final String title = responseReader.readString($responseFields[2]);
                return new Album1(__typename, id, title);
            }
        }
    }

    /**
     * Sort settings echoed back with the album. desc is a Boolean object, so it can hold true,
     * false or absent, and field is an enum that may also be null.
     */
    public static class Sorting {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("desc", "desc", null, true, Collections.emptyList()),
                ResponseField.forString("field", "field", null, true, Collections.emptyList())
        };

        public final String __typename;

        public final Boolean desc;

        public final SortingField field;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Only __typename is required; desc and field are stored as given, nulls included.
         */
        public Sorting(String __typename, Boolean desc, SortingField field) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            this.desc = desc;
            this.field = field;
        }

        public String __typename() {
            return this.__typename;
        }

        public Boolean desc() {
            return this.desc;
        }

        public SortingField field() {
            return this.field;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Sorting) {
                Sorting that = (Sorting) o;
                // Both optional fields use a null-safe comparison, so an absent desc equals only
                // another absent desc.
                return this.__typename.equals(that.__typename)
                && ((this.desc == null) ? (that.desc == null) : this.desc.equals(that.desc))
                && ((this.field == null) ? (that.field == null) : this.field.equals(that.field));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null desc contributes 0, while Boolean's own hash is 1231 for true and 1237 for
            // false, so the three states of desc fold in differently.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= (desc == null) ? 0 : desc.hashCode();
                h *= 1000003;
                h ^= (field == null) ? 0 : field.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Built on first call and cached; a null desc or field prints as "null".
                StringBuilder sb = new StringBuilder("Sorting{");
                sb.append("__typename=").append(__typename).append(", ");
                sb.append("desc=").append(desc).append(", ");
                sb.append("field=").append(field);
                sb.append("}");
                $toString = sb.toString();
            }
            return $toString;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        public static final class Mapper implements ResponseFieldMapper<Sorting> {
            @Override
            public Sorting map(ResponseReader reader) {
                final RealResponseReader responseReader = (RealResponseReader) reader;
                final String __typename = responseReader.readString($responseFields[0]);
                final Boolean desc = responseReader.readBoolean($responseFields[1]);
                // field arrives as a string; a null string stays a null enum, which the
                // constructor accepts, and any other value goes through SortingField.safeValueOf.
                final String fieldRaw = responseReader.readString($responseFields[2]);
                final SortingField field = fieldRaw != null ? SortingField.safeValueOf(fieldRaw) : null;
                return new Sorting(__typename, desc, field);
            }
        }
    }

    /**
     * One entry of the album's images list. thumbnailImage is a required nested object, nsfw and
     * dateTaken are optional, and isVideoType is a primitive flag.
     */
    public static class Image {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("id", "id", null, false, Collections.emptyList()),
                ResponseField.forBoolean("nsfw", "nsfw", null, true, Collections.emptyList()),
                ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()),
                ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
                ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()),
                ResponseField.forString("dateTaken", "dateTaken", null, true, Collections.emptyList())
        };

        public final String __typename;

        /**
         * Although marked deprecated, id is still required: the constructor rejects null and
         * equals and hashCode dereference it.
         */
        @Deprecated
        public final String id;

        public final Boolean nsfw;

        public final boolean isVideoType;

        @Deprecated
        public final ThumbnailImage thumbnailImage;

        public final String uploadDate;

        public final String dateTaken;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Checks __typename, id, thumbnailImage and uploadDate for null; nsfw and dateTaken may be
         * null.
         */
        public Image(String __typename, @Deprecated String id, Boolean nsfw, boolean isVideoType, @Deprecated ThumbnailImage thumbnailImage, String uploadDate, String dateTaken) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            this.nsfw = nsfw;
            this.isVideoType = isVideoType;
            Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
            this.thumbnailImage = thumbnailImage;
            Utils.checkNotNull(uploadDate, "uploadDate == null");
            this.uploadDate = uploadDate;
            this.dateTaken = dateTaken;
        }

        public String __typename() {
            return this.__typename;
        }

        @Deprecated
        public String id() {
            return this.id;
        }

        public Boolean nsfw() {
            return this.nsfw;
        }

        public boolean isVideoType() {
            return this.isVideoType;
        }

        @Deprecated
        public ThumbnailImage thumbnailImage() {
            return this.thumbnailImage;
        }

        public String uploadDate() {
            return this.uploadDate;
        }

        public String dateTaken() {
            return this.dateTaken;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Image) {
                Image that = (Image) o;
                // Fields the constructor guarantees non-null are compared directly; nsfw and
                // dateTaken use null-safe tests, and isVideoType is compared as a primitive.
                return this.__typename.equals(that.__typename)
                && this.id.equals(that.id)
                && ((this.nsfw == null) ? (that.nsfw == null) : this.nsfw.equals(that.nsfw))
                && this.isVideoType == that.isVideoType
                && this.thumbnailImage.equals(that.thumbnailImage)
                && this.uploadDate.equals(that.uploadDate)
                && ((this.dateTaken == null) ? (that.dateTaken == null) : this.dateTaken.equals(that.dateTaken));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same memoized multiply-and-xor fold as the other value classes, covering the seven
            // fields in declaration order.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= (nsfw == null) ? 0 : nsfw.hashCode();
                h *= 1000003;
                // Boxing the primitive gives Boolean's hash: 1231 for true, 1237 for false.
                h ^= Boolean.valueOf(isVideoType).hashCode();
                h *= 1000003;
                h ^= thumbnailImage.hashCode();
                h *= 1000003;
                h ^= uploadDate.hashCode();
                h *= 1000003;
                h ^= (dateTaken == null) ? 0 : dateTaken.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Built on first call and cached; the nested thumbnail is rendered through its own
                // toString.
                StringBuilder sb = new StringBuilder("Image{");
                sb.append("__typename=").append(__typename).append(", ");
                sb.append("id=").append(id).append(", ");
                sb.append("nsfw=").append(nsfw).append(", ");
                sb.append("isVideoType=").append(isVideoType).append(", ");
                sb.append("thumbnailImage=").append(thumbnailImage).append(", ");
                sb.append("uploadDate=").append(uploadDate).append(", ");
                sb.append("dateTaken=").append(dateTaken);
                sb.append("}");
                $toString = sb.toString();
            }
            return $toString;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        /**
         * thumbnailImageFieldMapper is created once per Image.Mapper and reused for every image
         * read by it, including all items of one images list.
         */
        public static final class Mapper implements ResponseFieldMapper<Image> {
            public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

            @Override
            public Image map(ResponseReader reader) {
                final RealResponseReader responseReader = (RealResponseReader) reader;
                final String __typename = responseReader.readString($responseFields[0]);
                final String id = responseReader.readString($responseFields[1]);
                // nsfw stays a Boolean object so an absent value is kept as null.
                final Boolean nsfw = responseReader.readBoolean($responseFields[2]);
                // Stored in a primitive boolean, so the read result is unboxed and must be
                // present.
                final boolean isVideoType = responseReader.readBoolean($responseFields[3]);
                // The thumbnail is read as a nested object with the shared mapper; a null result
                // would be rejected by the Image constructor because the field is required.
                final ThumbnailImage thumbnailImage = (ThumbnailImage) responseReader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader itemReader) {
                        return thumbnailImageFieldMapper.map(itemReader);
                    }
                });
                final String uploadDate = responseReader.readString($responseFields[5]);
                final String dateTaken = responseReader.readString($responseFields[6]);
                // Arguments follow the constructor's positional order; several share the String
                // type, so a swap would compile unnoticed.
                return new Image(__typename, id, nsfw, isVideoType, thumbnailImage, uploadDate, dateTaken);
            }
        }
    }

    /**
     * Thumbnail of one image: a required url and integer width and height. The dimensions are
     * stored as given with no range checks.
     */
    public static class ThumbnailImage {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("url", "url", null, false, Collections.emptyList()),
                ResponseField.forInt("width", "width", null, false, Collections.emptyList()),
                ResponseField.forInt("height", "height", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final String url;

        public final int width;

        public final int height;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * __typename and url must be non-null; width and height are primitives with no range
         * check, so zero or negative sizes are stored unchanged.
         */
        public ThumbnailImage(String __typename, String url, int width, int height) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(url, "url == null");
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String __typename() {
            return this.__typename;
        }

        public String url() {
            return this.url;
        }

        public int width() {
            return this.width;
        }

        public int height() {
            return this.height;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ThumbnailImage) {
                ThumbnailImage that = (ThumbnailImage) o;
                // Every field here is required, so all comparisons are direct with no null
                // handling.
                return this.__typename.equals(that.__typename)
                && this.url.equals(that.url)
                && this.width == that.width
                && this.height == that.height;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same memoized fold; width and height are xored in as raw ints. With width 0, for
            // example, that step leaves the running product unchanged.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= url.hashCode();
                h *= 1000003;
                h ^= width;
                h *= 1000003;
                h ^= height;
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Built on first call and cached, listing the four fields in declaration order.
                StringBuilder sb = new StringBuilder("ThumbnailImage{");
                sb.append("__typename=").append(__typename).append(", ");
                sb.append("url=").append(url).append(", ");
                sb.append("width=").append(width).append(", ");
                sb.append("height=").append(height);
                sb.append("}");
                $toString = sb.toString();
            }
            return $toString;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
            @Override
            public ThumbnailImage map(ResponseReader reader) {
                // Reads indices 0 to 3 of this class's $responseFields; width and height are
                // unboxed into primitive ints, so both values must be present.
                final RealResponseReader responseReader = (RealResponseReader) reader;
                final String __typename = responseReader.readString($responseFields[0]);
                final String url = responseReader.readString($responseFields[1]);
                final int width = responseReader.readInt($responseFields[2]);
                final int height = responseReader.readInt($responseFields[3]);
                return new ThumbnailImage(__typename, url, width, height);
            }
        }
    }
}
