/*
 * Fetches one album by id, with its child albums and sorting settings, and maps the JSON response
 * into immutable value objects for the Apollo client runtime. A caller builds the query from an
 * album id, either directly or through Builder, and the id is stored in Variables, whose valueMap
 * and marshaller supply the $albumId value named in QUERY_DOCUMENT. When a response arrives,
 * Data.Mapper reads the root getAlbumDetails object. GetAlbumDetails.Mapper then reads its scalar
 * fields and passes each list entry to Album.Mapper and the sorting object to Sorting.Mapper. Each
 * value class keeps a $responseFields array that both its mapper and its marshaller index by
 * position, so reading and writing share one field layout, and each caches its toString and
 * hashCode results after the first call.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.type.SortingField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the same Data type for both the raw and the wrapped result, so wrapData has nothing to
 * convert.
 */
@SuppressWarnings("ALL")
public final class GetAlbumDetailsQuery implements Query<GetAlbumDetailsQuery.Data, GetAlbumDetailsQuery.Data, GetAlbumDetailsQuery.Variables> {
	/**
	 * Opaque identifier returned by operationId() for this operation; it is kept beside the
	 * document text and is not computed from it at run time.
	 */
	public static final String OPERATION_ID = "a41328db3f3dd5bb72ce13ebd1cb46334d2146a95df33a98f185a54f31cf0aef";

	/**
	 * GraphQL text sent for this query. Every field selected here has a matching entry in the
	 * $responseFields array of the class that reads it, at the position its mapper uses. Child
	 * albums also select directLink, which the root album does not.
	 */
	public static final String QUERY_DOCUMENT = "query GetAlbumDetails($albumId: String!) {\n"
			+ "  getAlbumDetails(id: $albumId) {\n"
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
			+ "    albums {\n"
			+ "      __typename\n"
			+ "      id\n"
			+ "      username\n"
			+ "      title\n"
			+ "      description\n"
			+ "      albumCoverId\n"
			+ "      parentAlbumId\n"
			+ "      privacyMode\n"
			+ "      creationDate\n"
			+ "      imageCount\n"
			+ "      nestedAlbumsCount\n"
			+ "      totalUserImageCount\n"
			+ "      totalUserUsedSpace\n"
			+ "      directLink\n"
			+ "    }\n"
			+ "    sorting {\n"
			+ "      __typename\n"
			+ "      desc\n"
			+ "      field\n"
			+ "    }\n"
			+ "  }\n"
			+ "}";

	/**
	 * Name reported by name(); it matches the name after the query keyword in QUERY_DOCUMENT.
	 */
	public static final OperationName OPERATION_NAME = new OperationName() {
		@Override
		public String name() {
			return "GetAlbumDetails";
		}
	};

	/**
	 * Holds the single albumId variable; it is set once in the constructor and handed out
	 * unchanged by variables().
	 */
	private final Variables variables;

	/**
	 * Rejects a null id before Variables is built, so this path never puts a null albumId into the
	 * value map.
	 */
	public GetAlbumDetailsQuery(@NotNull String albumId) {
		Utils.checkNotNull(albumId, "albumId == null");

		variables = new Variables( albumId );
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public OperationName name() {
		return OPERATION_NAME;
	}

	/**
	 * A new Data.Mapper is returned on each call, so each parse gets its own chain of nested
	 * mappers.
	 */
	@Override
	public ResponseFieldMapper<Data> responseFieldMapper() {
		return new Data.Mapper();
	}

	@Override
	public Variables variables() {
		return variables;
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
	 * Data is already the wrapped type, so the parsed value, null included, is returned unchanged.
	 */
	@Override
	public GetAlbumDetailsQuery.Data wrapData(@Nullable GetAlbumDetailsQuery.Data data) {
		return data;
	}

	/**
	 * Mutable helper: albumId can be set any number of times and the last value wins. The null
	 * check is deferred to build().
	 */
	public static final class Builder {
		private String albumId;

		public Builder albumId(@NotNull String albumId) {
			this.albumId = albumId;
			return this;
		}

		/**
		 * Throws when albumId was never set or was set to null; the query constructor then repeats
		 * the same check.
		 */
		public GetAlbumDetailsQuery build() {
			Utils.checkNotNull(albumId, "albumId == null");

			return new GetAlbumDetailsQuery( albumId );
		}
	}

	/**
	 * Root of the response: it holds the one getAlbumDetails object, which the field layout below
	 * marks as non-optional.
	 */
	public static class Data implements Operation.Data {
		/**
		 * The single root entry. Its id argument is not a literal but a reference to the variable
		 * albumId, which the runtime resolves from Variables.valueMap(). The false flag marks the
		 * field as non-optional.
		 */
		public static final ResponseField[] $responseFields = {
				ResponseField.forObject( "getAlbumDetails", "getAlbumDetails", new UnmodifiableMapBuilder<String, Object>( 1 )
						.put( "id", new UnmodifiableMapBuilder<String, Object>( 2 )
								.put( "kind", "Variable" )
								.put( "variableName", "albumId" )
								.build() )
						.build(), false, Collections.<ResponseField.Condition>emptyList() )
		};

		public final GetAlbumDetails getAlbumDetails;

		/**
		 * Cached toString and hashCode results: transient so they are not serialized, volatile so
		 * a value written by one thread is visible to others. The separate boolean is needed
		 * because 0 is a legal hash and cannot mean "not yet computed".
		 */
		private transient volatile String $toString;

		private transient volatile int $hashCode;

		private transient volatile boolean $hashCodeMemoized;

		public Data(@NotNull GetAlbumDetails getAlbumDetails) {
			this.getAlbumDetails = Utils.checkNotNull(getAlbumDetails, "getAlbumDetails == null");
		}

		public GetAlbumDetails getAlbumDetails() {
			return this.getAlbumDetails;
		}

		/**
		 * Writes the root object back through a ResponseWriter, using the same field entry the
		 * mapper reads, and leaves the nested content to GetAlbumDetails.marshaller().
		 */
		public ResponseFieldMarshaller marshaller() {
			return new ResponseFieldMarshaller() {
				@Override
				public void marshal(ResponseWriter writer) {
					writer.writeObject( $responseFields[0], getAlbumDetails.marshaller() );
				}
			};
		}

		@Override
		public String toString() {
			// Built once and reused; all fields are final, so the cached text stays accurate. Two
			// threads may both build it, and they get identical text.
			if ($toString == null) {
				$toString = "Data{"
						+ "getAlbumDetails=" + getAlbumDetails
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
				// getAlbumDetails is non-null by construction, so it needs no null guard.
				return (this.getAlbumDetails.equals( that.getAlbumDetails ));
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Uses the same multiply-then-xor scheme as every class here. h starts at 1 and
			// becomes 1000003 after the multiply; xoring in the nested hash gives 1000003 ^
			// getAlbumDetails.hashCode().
			if (!$hashCodeMemoized) {
				int h = 1;
				h *= 1000003;
				h ^= getAlbumDetails.hashCode();
				$hashCode = h;
				$hashCodeMemoized = true;
			}
			return $hashCode;
		}

		public static final class Mapper implements ResponseFieldMapper<Data> {
			/**
			 * Created once per Data.Mapper and reused whenever this mapper reads a root object.
			 */
			final GetAlbumDetails.Mapper getAlbumDetailsFieldMapper = new GetAlbumDetails.Mapper();

			@Override
			public Data map(ResponseReader reader) {
				// readObject gives the callback a reader positioned on the getAlbumDetails object.
				// If the object is absent and null comes back, the Data constructor below throws.
				final GetAlbumDetails getAlbumDetails = reader.readObject( $responseFields[0], new ResponseReader.ObjectReader<GetAlbumDetails>() {
					@Override
					public GetAlbumDetails read(ResponseReader reader) {
						return getAlbumDetailsFieldMapper.map( reader );
					}
				} );

				return new Data( getAlbumDetails );
			}
		}
	}

	/**
	 * The requested album: its own attributes, per-user totals, the list of its child albums and
	 * an optional sorting setting.
	 */
	public static class GetAlbumDetails {
		/**
		 * Field layout by position: entries 0 to 8 are strings (7 holds the privacy mode as raw
		 * text), 9 to 11 are ints, 12 is a double, 13 is the albums list and 14 is the sorting
		 * object. The true flag marks title, description, albumCoverId, parentAlbumId and sorting
		 * as optional. marshaller() and Mapper.map() address entries by these indices, so
		 * inserting or reordering one means updating both.
		 */
		public static final ResponseField[] $responseFields = {
				ResponseField.forString( "__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "id", "id", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "username", "username", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "title", "title", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "description", "description", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "albumCoverId", "albumCoverId", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "parentAlbumId", "parentAlbumId", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "privacyMode", "privacyMode", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "creationDate", "creationDate", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forInt( "imageCount", "imageCount", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forInt( "nestedAlbumsCount", "nestedAlbumsCount", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forInt( "totalUserImageCount", "totalUserImageCount", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forDouble( "totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forList( "albums", "albums", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forObject( "sorting", "sorting", null, true, Collections.<ResponseField.Condition>emptyList() )
		};

		public final String __typename;

		public final String id;

		public final String username;

		@Nullable
		public final String title;

		@Nullable
		public final String description;

		@Nullable
		public final String albumCoverId;

		@Nullable
		public final String parentAlbumId;

		/**
		 * Held as the enum. marshaller() writes its rawValue() text, and the mapper turns that
		 * text back into the enum through safeValueOf.
		 */
		@NotNull
		public final AlbumPrivacyMode privacyMode;

		/**
		 * Kept as the text the server returned; no date parsing happens in this class.
		 */
		@NotNull
		public final String creationDate;

		/**
		 * imageCount and the two counts below are stored without range checks, so any int the
		 * server sends is kept, negative values included.
		 */
		public final int imageCount;

		public final int nestedAlbumsCount;

		public final int totalUserImageCount;

		/**
		 * equals compares this value by bit pattern, and hashCode uses Double.hashCode, which
		 * agrees with that comparison: NaN equals NaN, and 0.0 differs from -0.0.
		 */
		public final double totalUserUsedSpace;

		/**
		 * Required list: the constructor rejects null, but an empty list is accepted.
		 */
		@NotNull
		public final List<Album> albums;

		@Nullable
		public final Sorting sorting;

		private transient volatile String $toString;

		private transient volatile int $hashCode;

		private transient volatile boolean $hashCodeMemoized;

		/**
		 * Applies the non-null check to exactly the fields whose entries are non-optional, apart
		 * from the int and double fields, which as primitives cannot be null. Nullable fields are
		 * stored as given.
		 */
		public GetAlbumDetails(@NotNull String __typename, @NotNull String id, @NotNull String username, @Nullable String title,
				@Nullable String description, @Nullable String albumCoverId, @Nullable String parentAlbumId,
				@NotNull AlbumPrivacyMode privacyMode, @NotNull String creationDate, int imageCount, int nestedAlbumsCount,
				int totalUserImageCount, double totalUserUsedSpace, @NotNull List<Album> albums, @Nullable Sorting sorting) {
			this.__typename = Utils.checkNotNull(__typename, "__typename == null");
			this.id = Utils.checkNotNull(id, "id == null");
			this.username = Utils.checkNotNull(username, "username == null");
			this.title = title;
			this.description = description;
			this.albumCoverId = albumCoverId;
			this.parentAlbumId = parentAlbumId;
			this.privacyMode = Utils.checkNotNull(privacyMode, "privacyMode == null");
			this.creationDate = Utils.checkNotNull(creationDate, "creationDate == null");
			this.imageCount = imageCount;
			this.nestedAlbumsCount = nestedAlbumsCount;
			this.totalUserImageCount = totalUserImageCount;
			this.totalUserUsedSpace = totalUserUsedSpace;
			this.albums = Utils.checkNotNull(albums, "albums == null");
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

		@Nullable
		public String title() {
			return this.title;
		}

		/**
		 * The description for the album
		 */
		@Nullable
		public String description() {
			return this.description;
		}

		/**
		 * The cover photo id for the album
		 */
		@Nullable
		public String albumCoverId() {
			return this.albumCoverId;
		}

		/**
		 * Parent album id
		 */
		@Nullable
		public String parentAlbumId() {
			return this.parentAlbumId;
		}

		/**
		 * The privacy mode of the album
		 */
		@NotNull
		public AlbumPrivacyMode privacyMode() {
			return this.privacyMode;
		}

		/**
		 * The date when the album was created
		 */
		@NotNull
		public String creationDate() {
			return this.creationDate;
		}

		/**
		 * The number of photos the album contains
		 */
		public int imageCount() {
			return this.imageCount;
		}

		public int nestedAlbumsCount() {
			return this.nestedAlbumsCount;
		}

		/**
		 * The total photos/videos count across all albums for the given user
		 */
		public int totalUserImageCount() {
			return this.totalUserImageCount;
		}

		/**
		 * The total space used across all albums for the given user
		 */
		public double totalUserUsedSpace() {
			return this.totalUserUsedSpace;
		}

		/**
		 * Nested albums
		 */
		@NotNull
		public List<Album> albums() {
			return this.albums;
		}

		/**
		 * Album's sorting
		 */
		@Nullable
		public Sorting sorting() {
			return this.sorting;
		}

		/**
		 * Writes every field back in $responseFields order; optional strings may be written as
		 * null.
		 */
		public ResponseFieldMarshaller marshaller() {
			return new ResponseFieldMarshaller() {
				@Override
				public void marshal(ResponseWriter writer) {
					writer.writeString( $responseFields[0], __typename );
					writer.writeString( $responseFields[1], id );
					writer.writeString( $responseFields[2], username );
					writer.writeString( $responseFields[3], title );
					writer.writeString( $responseFields[4], description );
					writer.writeString( $responseFields[5], albumCoverId );
					writer.writeString( $responseFields[6], parentAlbumId );
					// privacyMode is non-null by construction, so rawValue() is called without a
					// guard.
					writer.writeString( $responseFields[7], privacyMode.rawValue() );
					writer.writeString( $responseFields[8], creationDate );
					writer.writeInt( $responseFields[9], imageCount );
					writer.writeInt( $responseFields[10], nestedAlbumsCount );
					writer.writeInt( $responseFields[11], totalUserImageCount );
					writer.writeDouble( $responseFields[12], totalUserUsedSpace );
					// Casts each list element to Album and writes it through that album's own
					// marshaller, mirroring how the mapper reads the list.
					writer.writeList( $responseFields[13], albums, new ResponseWriter.ListWriter() {
						@Override
						public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
							for (Object value : items) {
								listItemWriter.writeObject( ((Album) value).marshaller() );
							}
						}
					} );
					// sorting is optional: a null value is written as a null object rather than
					// calling marshaller() on it.
					writer.writeObject( $responseFields[14], sorting != null ? sorting.marshaller() : null );
				}
			};
		}

		@Override
		public String toString() {
			if ($toString == null) {
				// Lists the fields in declaration order; albums is rendered by the list's own
				// toString. The text is computed on first call and then reused.
				$toString = "GetAlbumDetails{"
						+ "__typename=" + __typename + ", "
						+ "id=" + id + ", "
						+ "username=" + username + ", "
						+ "title=" + title + ", "
						+ "description=" + description + ", "
						+ "albumCoverId=" + albumCoverId + ", "
						+ "parentAlbumId=" + parentAlbumId + ", "
						+ "privacyMode=" + privacyMode + ", "
						+ "creationDate=" + creationDate + ", "
						+ "imageCount=" + imageCount + ", "
						+ "nestedAlbumsCount=" + nestedAlbumsCount + ", "
						+ "totalUserImageCount=" + totalUserImageCount + ", "
						+ "totalUserUsedSpace=" + totalUserUsedSpace + ", "
						+ "albums=" + albums + ", "
						+ "sorting=" + sorting
						+ "}";
			}
			return $toString;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (o instanceof GetAlbumDetails) {
				GetAlbumDetails that = (GetAlbumDetails) o;
				// Required fields are compared directly. For optional fields, two nulls count as
				// equal and null versus non-null as different. albums is compared with
				// List.equals, so the order of child albums matters.
				return (this.__typename.equals( that.__typename ))
						&& (this.id.equals( that.id ))
						&& (this.username.equals( that.username ))
						&& ((this.title == null) ? (that.title == null) : this.title.equals( that.title ))
						&& ((this.description == null) ? (that.description == null) : this.description.equals( that.description ))
						&& ((this.albumCoverId == null) ? (that.albumCoverId == null) : this.albumCoverId.equals( that.albumCoverId ))
						&& ((this.parentAlbumId == null) ? (that.parentAlbumId == null) : this.parentAlbumId.equals( that.parentAlbumId ))
						&& (this.privacyMode.equals( that.privacyMode ))
						&& (this.creationDate.equals( that.creationDate ))
						&& (this.imageCount == that.imageCount)
						&& (this.nestedAlbumsCount == that.nestedAlbumsCount)
						&& (this.totalUserImageCount == that.totalUserImageCount)
						&& (Double.doubleToLongBits( this.totalUserUsedSpace ) == Double.doubleToLongBits( that.totalUserUsedSpace ))
						&& (this.albums.equals( that.albums ))
						&& ((this.sorting == null) ? (that.sorting == null) : this.sorting.equals( that.sorting ));
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Each field is folded in as h = (h * 1000003) ^ fieldHash, in the same order as
			// equals, with 0 for a null optional field; int overflow simply wraps. Every field
			// hashed here is also compared in equals, so equal objects hash equally.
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
				// Double.valueOf(...).hashCode() folds the 64 bits into an int, consistent with
				// the doubleToLongBits comparison in equals.
				h ^= Double.valueOf( totalUserUsedSpace ).hashCode();
				h *= 1000003;
				h ^= albums.hashCode();
				h *= 1000003;
				h ^= (sorting == null) ? 0 : sorting.hashCode();
				$hashCode = h;
				$hashCodeMemoized = true;
			}
			return $hashCode;
		}

		/**
		 * Holds one Album.Mapper and one Sorting.Mapper, reused for every nested item this mapper
		 * reads.
		 */
		public static final class Mapper implements ResponseFieldMapper<GetAlbumDetails> {
			final Album.Mapper albumFieldMapper = new Album.Mapper();

			final Sorting.Mapper sortingFieldMapper = new Sorting.Mapper();

			@Override
			public GetAlbumDetails map(ResponseReader reader) {
				// Each read uses the entry at the same index that marshaller() writes, so the two
				// stay in step.
				final String __typename = reader.readString( $responseFields[0] );
				final String id = reader.readString( $responseFields[1] );
				final String username = reader.readString( $responseFields[2] );
				final String title = reader.readString( $responseFields[3] );
				final String description = reader.readString( $responseFields[4] );
				final String albumCoverId = reader.readString( $responseFields[5] );
				final String parentAlbumId = reader.readString( $responseFields[6] );
				final String privacyModeStr = reader.readString( $responseFields[7] );
				// A missing privacyMode string becomes null, and the constructor call below then
				// throws. Otherwise the text is converted with AlbumPrivacyMode.safeValueOf.
				final AlbumPrivacyMode privacyMode = privacyModeStr != null ? AlbumPrivacyMode.safeValueOf( privacyModeStr ) : null;
				final String creationDate = reader.readString( $responseFields[8] );
				final int imageCount = reader.readInt( $responseFields[9] );
				final int nestedAlbumsCount = reader.readInt( $responseFields[10] );
				final int totalUserImageCount = reader.readInt( $responseFields[11] );
				final double totalUserUsedSpace = reader.readDouble( $responseFields[12] );
				// readList calls the ListReader once per array element; each element is read as an
				// object and mapped by the shared albumFieldMapper.
				final List<Album> albums = reader.readList( $responseFields[13], new ResponseReader.ListReader<Album>() {
					@Override
					public Album read(ResponseReader.ListItemReader listItemReader) {
						return listItemReader.readObject( new ResponseReader.ObjectReader<Album>() {
							@Override
							public Album read(ResponseReader reader) {
								return albumFieldMapper.map( reader );
							}
						} );
					}
				} );
				// sorting is optional, so a null result is passed straight to the constructor.
				final Sorting sorting = reader.readObject( $responseFields[14], new ResponseReader.ObjectReader<Sorting>() {
					@Override
					public Sorting read(ResponseReader reader) {
						return sortingFieldMapper.map( reader );
					}
				} );

				// The constructor enforces the required fields, so a null in any of them raises an
				// exception here rather than producing a partial object.
				return new GetAlbumDetails( __typename, id, username, title, description, albumCoverId, parentAlbumId, privacyMode,
						creationDate, imageCount, nestedAlbumsCount, totalUserImageCount, totalUserUsedSpace, albums, sorting );
			}
		}
	}

	/**
	 * One child album from the albums list: the same attributes as GetAlbumDetails plus
	 * directLink, with no child albums or sorting of its own.
	 */
	public static class Album {
		/**
		 * Positions 0 to 12 match GetAlbumDetails exactly; index 13 is the required directLink
		 * string in place of the albums list.
		 */
		public static final ResponseField[] $responseFields = {
				ResponseField.forString( "__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "id", "id", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "username", "username", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "title", "title", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "description", "description", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "albumCoverId", "albumCoverId", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "parentAlbumId", "parentAlbumId", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "privacyMode", "privacyMode", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "creationDate", "creationDate", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forInt( "imageCount", "imageCount", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forInt( "nestedAlbumsCount", "nestedAlbumsCount", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forInt( "totalUserImageCount", "totalUserImageCount", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forDouble( "totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "directLink", "directLink", null, false, Collections.<ResponseField.Condition>emptyList() )
		};

		public final String __typename;

		public final String id;

		public final String username;

		@Nullable
		public final String title;

		@Nullable
		public final String description;

		@Nullable
		public final String albumCoverId;

		@Nullable
		public final String parentAlbumId;

		@NotNull
		public final AlbumPrivacyMode privacyMode;

		@NotNull
		public final String creationDate;

		public final int imageCount;

		public final int nestedAlbumsCount;

		public final int totalUserImageCount;

		public final double totalUserUsedSpace;

		/**
		 * Required: the constructor rejects null.
		 */
		@NotNull
		public final String directLink;

		private transient volatile String $toString;

		private transient volatile int $hashCode;

		private transient volatile boolean $hashCodeMemoized;

		public Album(@NotNull String __typename, @NotNull String id, @NotNull String username, @Nullable String title,
				@Nullable String description, @Nullable String albumCoverId, @Nullable String parentAlbumId,
				@NotNull AlbumPrivacyMode privacyMode, @NotNull String creationDate, int imageCount, int nestedAlbumsCount,
				int totalUserImageCount, double totalUserUsedSpace, @NotNull String directLink) {
			this.__typename = Utils.checkNotNull(__typename, "__typename == null");
			this.id = Utils.checkNotNull(id, "id == null");
			this.username = Utils.checkNotNull(username, "username == null");
			this.title = title;
			this.description = description;
			this.albumCoverId = albumCoverId;
			this.parentAlbumId = parentAlbumId;
			this.privacyMode = Utils.checkNotNull(privacyMode, "privacyMode == null");
			this.creationDate = Utils.checkNotNull(creationDate, "creationDate == null");
			this.imageCount = imageCount;
			this.nestedAlbumsCount = nestedAlbumsCount;
			this.totalUserImageCount = totalUserImageCount;
			this.totalUserUsedSpace = totalUserUsedSpace;
			this.directLink = Utils.checkNotNull(directLink, "directLink == null");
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

		@Nullable
		public String title() {
			return this.title;
		}

		/**
		 * The description for the album
		 */
		@Nullable
		public String description() {
			return this.description;
		}

		/**
		 * The cover photo id for the album
		 */
		@Nullable
		public String albumCoverId() {
			return this.albumCoverId;
		}

		/**
		 * Parent album id
		 */
		@Nullable
		public String parentAlbumId() {
			return this.parentAlbumId;
		}

		/**
		 * The privacy mode of the album
		 */
		@NotNull
		public AlbumPrivacyMode privacyMode() {
			return this.privacyMode;
		}

		/**
		 * The date when the album was created
		 */
		@NotNull
		public String creationDate() {
			return this.creationDate;
		}

		/**
		 * The number of photos the album contains
		 */
		public int imageCount() {
			return this.imageCount;
		}

		public int nestedAlbumsCount() {
			return this.nestedAlbumsCount;
		}

		/**
		 * The total photos/videos count across all albums for the given user
		 */
		public int totalUserImageCount() {
			return this.totalUserImageCount;
		}

		/**
		 * The total space used across all albums for the given user
		 */
		public double totalUserUsedSpace() {
			return this.totalUserUsedSpace;
		}

		/**
		 * Direct link for the given album
		 */
		@NotNull
		public String directLink() {
			return this.directLink;
		}

		/**
		 * Writes the fields back in $responseFields order, with privacyMode as its rawValue()
		 * text, the form the mapper reads.
		 */
		public ResponseFieldMarshaller marshaller() {
			return new ResponseFieldMarshaller() {
				@Override
				public void marshal(ResponseWriter writer) {
					writer.writeString( $responseFields[0], __typename );
					writer.writeString( $responseFields[1], id );
					writer.writeString( $responseFields[2], username );
					writer.writeString( $responseFields[3], title );
					writer.writeString( $responseFields[4], description );
					writer.writeString( $responseFields[5], albumCoverId );
					writer.writeString( $responseFields[6], parentAlbumId );
					writer.writeString( $responseFields[7], privacyMode.rawValue() );
					writer.writeString( $responseFields[8], creationDate );
					writer.writeInt( $responseFields[9], imageCount );
					writer.writeInt( $responseFields[10], nestedAlbumsCount );
					writer.writeInt( $responseFields[11], totalUserImageCount );
					writer.writeDouble( $responseFields[12], totalUserUsedSpace );
					writer.writeString( $responseFields[13], directLink );
				}
			};
		}

		@Override
		public String toString() {
			// Builds the same "Album{name=value, ...}" text shape as the other classes, using a
			// StringBuilder, and caches it after the first use.
			if ($toString == null) {
				StringBuilder toString = new StringBuilder();
				toString.append("Album{");
				toString.append("__typename=");
				toString.append( __typename );
				toString.append(", ");
				toString.append("id=");
				toString.append( id );
				toString.append(", ");
				toString.append("username=");
				toString.append( username );
				toString.append(", ");
				toString.append("title=");
				toString.append( title );
				toString.append(", ");
				toString.append("description=");
				toString.append( description );
				toString.append(", ");
				toString.append("albumCoverId=");
				toString.append( albumCoverId );
				toString.append(", ");
				toString.append("parentAlbumId=");
				toString.append( parentAlbumId );
				toString.append(", ");
				toString.append("privacyMode=");
				toString.append( privacyMode );
				toString.append(", ");
				toString.append("creationDate=");
				toString.append( creationDate );
				toString.append(", ");
				toString.append("imageCount=");
				toString.append( imageCount );
				toString.append(", ");
				toString.append("nestedAlbumsCount=");
				toString.append( nestedAlbumsCount );
				toString.append(", ");
				toString.append("totalUserImageCount=");
				toString.append( totalUserImageCount );
				toString.append(", ");
				toString.append("totalUserUsedSpace=");
				toString.append( totalUserUsedSpace );
				toString.append(", ");
				toString.append("directLink=");
				toString.append( directLink );
				toString.append("}");
				$toString = toString.toString();
			}
			return $toString;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (o instanceof Album) {
				Album that = (Album) o;
				// Applies the same field-by-field rules as GetAlbumDetails.equals, ending with
				// directLink in place of albums and sorting.
				return (this.__typename.equals( that.__typename ))
						&& (this.id.equals( that.id ))
						&& (this.username.equals( that.username ))
						&& ((this.title == null) ? (that.title == null) : this.title.equals( that.title ))
						&& ((this.description == null) ? (that.description == null) : this.description.equals( that.description ))
						&& ((this.albumCoverId == null) ? (that.albumCoverId == null) : this.albumCoverId.equals( that.albumCoverId ))
						&& ((this.parentAlbumId == null) ? (that.parentAlbumId == null) : this.parentAlbumId.equals( that.parentAlbumId ))
						&& (this.privacyMode.equals( that.privacyMode ))
						&& (this.creationDate.equals( that.creationDate ))
						&& (this.imageCount == that.imageCount)
						&& (this.nestedAlbumsCount == that.nestedAlbumsCount)
						&& (this.totalUserImageCount == that.totalUserImageCount)
						&& (Double.doubleToLongBits( this.totalUserUsedSpace ) == Double.doubleToLongBits( that.totalUserUsedSpace ))
						&& (this.directLink.equals( that.directLink ));
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Same fold as GetAlbumDetails.hashCode over the same fields, with directLink as the
			// last step instead of albums and sorting.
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
				h ^= Double.valueOf( totalUserUsedSpace ).hashCode();
				h *= 1000003;
				h ^= directLink.hashCode();
				$hashCode = h;
				$hashCodeMemoized = true;
			}
			return $hashCode;
		}

		/**
		 * Holds no state, so the single instance held by GetAlbumDetails.Mapper can map each list
		 * element in turn.
		 */
		public static final class Mapper implements ResponseFieldMapper<Album> {
			@Override
			public Album map(ResponseReader reader) {
				final String __typename = reader.readString( $responseFields[0] );
				final String id = reader.readString( $responseFields[1] );
				final String username = reader.readString( $responseFields[2] );
				final String title = reader.readString( $responseFields[3] );
				final String description = reader.readString( $responseFields[4] );
				final String albumCoverId = reader.readString( $responseFields[5] );
				final String parentAlbumId = reader.readString( $responseFields[6] );
				final String privacyModeStr = reader.readString( $responseFields[7] );
				// Same conversion as the root mapper: a missing value becomes null and then fails
				// the constructor's check.
				final AlbumPrivacyMode privacyMode = privacyModeStr != null ? AlbumPrivacyMode.safeValueOf( privacyModeStr ) : null;
				final String creationDate = reader.readString( $responseFields[8] );
				final int imageCount = reader.readInt( $responseFields[9] );
				final int nestedAlbumsCount = reader.readInt( $responseFields[10] );
				final int totalUserImageCount = reader.readInt( $responseFields[11] );
				final double totalUserUsedSpace = reader.readDouble( $responseFields[12] );
				// A null directLink makes the constructor below throw.
				final String directLink = reader.readString( $responseFields[13] );

				return new Album( __typename, id, username, title, description, albumCoverId, parentAlbumId, privacyMode, creationDate, imageCount,
						nestedAlbumsCount, totalUserImageCount, totalUserUsedSpace, directLink );
			}
		}
	}

	/**
	 * Optional sort setting of the requested album: a direction flag and the field to sort by,
	 * both nullable.
	 */
	public static class Sorting {
		/**
		 * Index 0 is the required type name; desc at index 1 and field at index 2 are optional.
		 */
		public static final ResponseField[] $responseFields = {
				ResponseField.forString( "__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forBoolean( "desc", "desc", null, true, Collections.<ResponseField.Condition>emptyList() ),
				ResponseField.forString( "field", "field", null, true, Collections.<ResponseField.Condition>emptyList() )
		};

		public final String __typename;

		/**
		 * Boxed Boolean so it can hold null as well as true and false.
		 */
		@Nullable
		public final Boolean desc;

		@Nullable
		public final SortingField field;

		private transient volatile String $toString;

		private transient volatile int $hashCode;

		private transient volatile boolean $hashCodeMemoized;

		/**
		 * Only __typename is checked; desc and field may be null.
		 */
		public Sorting(@NotNull String __typename, @Nullable Boolean desc, @Nullable SortingField field) {
			this.__typename = Utils.checkNotNull(__typename, "__typename == null");
			this.desc = desc;
			this.field = field;
		}

		public String __typename() {
			return this.__typename;
		}

		@Nullable
		public Boolean desc() {
			return this.desc;
		}

		@Nullable
		public SortingField field() {
			return this.field;
		}

		public ResponseFieldMarshaller marshaller() {
			return new ResponseFieldMarshaller() {
				@Override
				public void marshal(ResponseWriter writer) {
					writer.writeString( $responseFields[0], __typename );
					writer.writeBoolean( $responseFields[1], desc );
					// field is optional, so null is written as null. Otherwise its rawValue() text
					// is written, which the mapper turns back into the enum.
					writer.writeString( $responseFields[2], field != null ? field.rawValue() : null );
				}
			};
		}

		@Override
		public String toString() {
			if ($toString == null) {
				$toString = "Sorting{"
						+ "__typename=" + __typename + ", "
						+ "desc=" + desc + ", "
						+ "field=" + field
						+ "}";
			}
			return $toString;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (o instanceof Sorting) {
				Sorting that = (Sorting) o;
				// desc is compared with Boolean.equals and field with the enum's equals; a null
				// matches only another null.
				return (this.__typename.equals( that.__typename ))
						&& ((this.desc == null) ? (that.desc == null) : this.desc.equals( that.desc ))
						&& ((this.field == null) ? (that.field == null) : this.field.equals( that.field ));
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Worked case with desc and field both null: h = 1000003 ^ typenameHash, then h = h *
			// 1000003 ^ 0, then h = h * 1000003 ^ 0. Only the type name and the two
			// multiplications shape the result.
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

		public static final class Mapper implements ResponseFieldMapper<Sorting> {
			@Override
			public Sorting map(ResponseReader reader) {
				final String __typename = reader.readString( $responseFields[0] );
				// Stays null when desc is absent, matching the nullable field.
				final Boolean desc = reader.readBoolean( $responseFields[1] );
				final String fieldStr = reader.readString( $responseFields[2] );
				// The text is converted with SortingField.safeValueOf only when present; otherwise
				// field stays null.
				final SortingField field = fieldStr != null ? SortingField.safeValueOf( fieldStr ) : null;

				return new Sorting( __typename, desc, field );
			}
		}
	}

	/**
	 * Carries the query's single input, albumId, in two forms: a name-to-value map and a
	 * marshaller that writes it into the request.
	 */
	public static final class Variables extends Operation.Variables {
		private final String albumId;

		/**
		 * Insertion-ordered map filled once in the constructor; transient, so it is not serialized
		 * with the object.
		 */
		private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

		/**
		 * No null check happens here; the query constructor checks the id before creating
		 * Variables.
		 */
		public Variables(@NotNull String albumId) {
			this.albumId = albumId;
			this.valueMap.put( "albumId", albumId );
		}

		public String albumId() {
			return albumId;
		}

		@Override
		public Map<String, Object> valueMap() {
			// Returns a read-only view, so callers cannot change the variables sent with the
			// query.
			return Collections.unmodifiableMap( valueMap );
		}

		@Override
		public InputFieldMarshaller marshaller() {
			return new InputFieldMarshaller() {
				@Override
				public void marshal(InputFieldWriter writer) throws IOException {
					// Writes the id under "albumId", the name used by the $albumId placeholder in
					// QUERY_DOCUMENT and by the root field's argument map.
					writer.writeString( "albumId", albumId );
				}
			};
		}
	}
}
