/*
 * Builds a GraphQL login request for the Apollo client and maps its response into immutable value
 * objects. A caller creates the mutation with the constructor or the Builder from a login and a
 * password, which Variables holds both as a name-to-value map and as writer calls.
 * queryDocument(), operationId() and name() describe the request, and responseFieldMapper() hands
 * back a Data.Mapper. That mapper walks the response from loginMobile down through Subscription,
 * Plan, Addon, Bt, HostingThreshold and ThresholdDetails, reading each type's $responseFields by
 * fixed index and passing the values to a constructor that rejects null in required fields. Each
 * response type caches its toString text and hashCode after the first call.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.BillingAccount;
import com.bellazo.android.type.EmailStatus;
import com.bellazo.android.type.ModalNotificationType;
import com.bellazo.android.type.UserMigrationStatus;
import com.bellazo.android.type.UserSubscriptionStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Data fills both the raw and the wrapped result slots of the Mutation signature, which is why
 * wrapData can return its argument unchanged and why Variables is the only other type the
 * interface needs.
 */
public final class LoginMobileMutation implements Mutation<LoginMobileMutation.Data, LoginMobileMutation.Data, LoginMobileMutation.Variables> {
  /**
   * Returned unchanged by operationId(). Nothing in this class derives it from QUERY_DOCUMENT, so
   * the two strings are kept in step by hand.
   */
  public static final String OPERATION_ID = "2e81f3281aa82198b0fd134cec5d822d1b86baacc5249bde913832cdd361aa2c";

  /**
   * Declares both variables as non-null String!, which matches the null checks in the constructor
   * and Builder.build(). The selection set lists the fields of each object in the same order as
   * the $responseFields array of its class. A field added here also needs an entry in that array,
   * a constructor parameter and a read in the matching Mapper.
   */
  public static final String QUERY_DOCUMENT = "mutation LoginMobile($login: String!, $password: String!) {\n" +
      "  loginMobile(login: $login, password: $password) {\n" +
      "    __typename\n" +
      "    username\n" +
      "    email\n" +
      "    emailStatus\n" +
      "    firstName\n" +
      "    lastName\n" +
      "    birthDate\n" +
      "    country\n" +
      "    zip\n" +
      "    defaultAlbum\n" +
      "    mobileAlbum\n" +
      "    token\n" +
      "    fbId\n" +
      "    migrationNotified\n" +
      "    migrationStatus\n" +
      "    subscription {\n" +
      "      __typename\n" +
      "      account\n" +
      "      expDate\n" +
      "      isTrial\n" +
      "      notifications\n" +
      "      plan {\n" +
      "        __typename\n" +
      "        addons {\n" +
      "          __typename\n" +
      "          billingCycleMonths\n" +
      "          braintreeId\n" +
      "          currency\n" +
      "          price\n" +
      "          title\n" +
      "        }\n" +
      "        ads\n" +
      "        allowed\n" +
      "        billingCycleMonths\n" +
      "        bt {\n" +
      "          __typename\n" +
      "          di\n" +
      "          legacy\n" +
      "        }\n" +
      "        currency\n" +
      "        downloadOrigin\n" +
      "        hostingThreshold {\n" +
      "          __typename\n" +
      "          maxHostingThreshold\n" +
      "        }\n" +
      "        maxImagesCount\n" +
      "        maxSpace\n" +
      "        nsfwUpload\n" +
      "        planId\n" +
      "        price\n" +
      "        sharePrivate\n" +
      "        title\n" +
      "        trialPeriod\n" +
      "      }\n" +
      "      recurring\n" +
      "      subscriptionStatus\n" +
      "      thresholdDetails {\n" +
      "        __typename\n" +
      "        maxSpace\n" +
      "        usedSpace\n" +
      "      }\n" +
      "      totalImagesCount\n" +
      "      totalUserUsedSpace\n" +
      "      trialExpDate\n" +
      "    }\n" +
      "  }\n" +
      "}";

  /**
   * A single shared instance whose name() matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "LoginMobile";
    }
  };

  /**
   * Assigned once in the constructor. variables() returns this same instance on every call, so its
   * values cannot change after construction.
   */
  private final Variables variables;

  public LoginMobileMutation(String login, String password) {
    // login and password are each passed to Utils.checkNotNull with a message naming them before Variables is
    // built. Builder.build() makes the same calls before reaching here.
    Utils.checkNotNull(login, "login == null");
    Utils.checkNotNull(password, "password == null");
    // Variables performs no checks of its own, so these two checks are what keep null out when
    // this constructor is called directly rather than through the Builder.
    variables = new Variables(login, password);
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
    // No conversion is needed because the raw and wrapped types are the same Data class.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new Data.Mapper is built on each call, and with it a fresh chain of nested mappers, one
    // per level of the response.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Returns an empty Builder. Both setters must be called before build(), or build() fails its
   * null checks.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the two arguments in two forms: the fields written out by marshaller() and the ordered
   * valueMap. Both are filled from the same constructor arguments, so they agree for the life of
   * the instance.
   */
  public static final class Variables extends Operation.Variables {
    private final String login;

    private final String password;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() lists login before password, the same
     * order that marshaller() writes them.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String login, String password) {
      this.login = login;
      this.password = password;
      // These keys match the $login and $password names in QUERY_DOCUMENT and the variableName
      // entries that Data.$responseFields binds to the loginMobile arguments.
      this.valueMap.put("login", login);
      this.valueMap.put("password", password);
    }

    public String login() {
      return login;
    }

    public String password() {
      return password;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view. A put or remove through it throws
      // UnsupportedOperationException, while the backing map stays owned by this instance.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Each call returns a new marshaller that writes the two string fields under the same names
      // as valueMap, with login first and password second.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("login", login);
          writer.writeString("password", password);
        }
      };
    }
  }

  /**
   * Root of the response. It holds the single loginMobile object, which may be null because its
   * ResponseField is flagged optional and the constructor stores it unchecked.
   */
  public static class Data implements Operation.Data {
    /**
     * Has one entry, which is filled in the static block below and read by index 0 in Mapper.map.
     */
    public static final ResponseField[] $responseFields;

    static {
      // Arguments of loginMobile, bound to the operation variables
      Map<String, Object> arguments = new HashMap<>(2);
      // Each argument map tells the reader that a value comes from a variable: kind is Variable
      // and variableName is the key in Variables.valueMap(). For example, the login argument
      // becomes {kind=Variable, variableName=login}.
      Map<String, Object> loginArgument = new HashMap<>(2);
      loginArgument.put("kind", "Variable");
      loginArgument.put("variableName", "login");
      arguments.put("login", Collections.unmodifiableMap(loginArgument));
      Map<String, Object> passwordArgument = new HashMap<>(2);
      passwordArgument.put("kind", "Variable");
      passwordArgument.put("variableName", "password");
      arguments.put("password", Collections.unmodifiableMap(passwordArgument));
      // The argument map is wrapped in an unmodifiable view because this static array is shared by
      // every Data.Mapper. The true flag marks loginMobile as an optional field.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("loginMobile", "loginMobile", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    @Deprecated
    public final LoginMobile loginMobile;

    /**
     * These caches are filled lazily. $hashCodeMemoized is kept apart from $hashCode so that a
     * hash which happens to be 0 is not taken for one that has not been computed yet.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Stores loginMobile as given, null included, with no call to Utils.checkNotNull.
     */
    public Data(@Deprecated LoginMobile loginMobile) {
      this.loginMobile = loginMobile;
    }

    @Deprecated
    public LoginMobile loginMobile() {
      return this.loginMobile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built once and then reused. All the fields are final, so the cached text cannot go stale.
      // Two threads may both build it on first use, and each would produce an equal string.
      if ($toString == null) {
        $toString = "Data{"
          + "loginMobile=" + loginMobile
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
        // A null loginMobile equals only another null loginMobile. Otherwise LoginMobile.equals
        // compares the two field by field.
        return ((this.loginMobile == null) ? (that.loginMobile == null) : this.loginMobile.equals(that.loginMobile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // The same scheme is used by every type here: start at 1, then for each field multiply by
        // 1000003 and XOR in that field's hash, with 0 for null. With loginMobile null this gives
        // 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (loginMobile == null) ? 0 : loginMobile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper per Data.Mapper, reused for each call to map.
       */
      public final LoginMobile.Mapper loginMobileFieldMapper = new LoginMobile.Mapper();

      @Override
      public Data map(ResponseReader responseReader) {
        // The reader is cast to the concrete RealResponseReader, so any other ResponseReader implementation throws
        // ClassCastException here. Every mapper in this file does the same.
        final RealResponseReader reader = (RealResponseReader) responseReader;
        // The cast narrows the Object returned by the ObjectReader, which here is whatever
        // loginMobileFieldMapper.map built from the nested reader.
        final LoginMobile loginMobile = (LoginMobile) reader.readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return loginMobileFieldMapper.map(reader);
          }
        });
        return new Data(loginMobile);
      }
    }
  }

  /**
   * Holds the user record returned under loginMobile: profile strings, a token string, migration
   * state and a required Subscription. Its Mapper converts the enum-typed fields from strings
   * before they reach the constructor.
   */
  public static class LoginMobile {
    /**
     * Mapper.map reads this array by index, so the order here is a contract: index 11 is token and
     * 15 is subscription. Inserting an entry means renumbering every later read in the mapper. The
     * boolean argument is true exactly for the fields the constructor stores unchecked, and false
     * for those it passes to Utils.checkNotNull.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.emptyList()),
      ResponseField.forString("emailStatus", "emailStatus", null, false, Collections.emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()),
      ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()),
      ResponseField.forString("birthDate", "birthDate", null, true, Collections.emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.emptyList()),
      ResponseField.forString("defaultAlbum", "defaultAlbum", null, false, Collections.emptyList()),
      ResponseField.forString("mobileAlbum", "mobileAlbum", null, true, Collections.emptyList()),
      ResponseField.forString("token", "token", null, false, Collections.emptyList()),
      ResponseField.forString("fbId", "fbId", null, true, Collections.emptyList()),
      ResponseField.forBoolean("migrationNotified", "migrationNotified", null, true, Collections.emptyList()),
      ResponseField.forString("migrationStatus", "migrationStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("subscription", "subscription", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String username;

    public final String email;

    /**
     * Converted from the response string by EmailStatus.safeValueOf in Mapper.map. It is required,
     * so the constructor rejects null.
     */
    public final EmailStatus emailStatus;

    public final String firstName;

    public final String lastName;

    public final String birthDate;

    public final String country;

    public final String zip;

    public final String defaultAlbum;

    public final String mobileAlbum;

    public final String token;

    public final String fbId;

    /**
     * A boxed Boolean rather than a boolean, so a missing value stays null instead of turning into
     * false.
     */
    public final Boolean migrationNotified;

    /**
     * Optional, and converted with UserMigrationStatus.safeValueOf only when the response string
     * is not null.
     */
    public final UserMigrationStatus migrationStatus;

    /**
     * Required, so every LoginMobile carries a Subscription and equals and hashCode can call its
     * methods without a null test.
     */
    public final Subscription subscription;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public LoginMobile(String __typename, String username, String email,
        EmailStatus emailStatus, String firstName, String lastName, String birthDate,
        String country, String zip, String defaultAlbum, String mobileAlbum, String token,
        String fbId, Boolean migrationNotified, UserMigrationStatus migrationStatus,
        Subscription subscription) {
      // Only the fields flagged false in $responseFields are passed to Utils.checkNotNull. The fields flagged
      // true are stored as given and may be null.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      Utils.checkNotNull(emailStatus, "emailStatus == null");
      this.emailStatus = emailStatus;
      // firstName, lastName, birthDate, country and zip are optional and are stored as given.
      this.firstName = firstName;
      this.lastName = lastName;
      this.birthDate = birthDate;
      this.country = country;
      this.zip = zip;
      Utils.checkNotNull(defaultAlbum, "defaultAlbum == null");
      this.defaultAlbum = defaultAlbum;
      this.mobileAlbum = mobileAlbum;
      Utils.checkNotNull(token, "token == null");
      this.token = token;
      this.fbId = fbId;
      this.migrationNotified = migrationNotified;
      this.migrationStatus = migrationStatus;
      Utils.checkNotNull(subscription, "subscription == null");
      this.subscription = subscription;
    }

    public String __typename() {
      return this.__typename;
    }

    public String username() {
      return this.username;
    }

    public String email() {
      return this.email;
    }

    public EmailStatus emailStatus() {
      return this.emailStatus;
    }

    public String firstName() {
      return this.firstName;
    }

    public String lastName() {
      return this.lastName;
    }

    public String birthDate() {
      return this.birthDate;
    }

    public String country() {
      return this.country;
    }

    public String zip() {
      return this.zip;
    }

    public String defaultAlbum() {
      return this.defaultAlbum;
    }

    public String mobileAlbum() {
      return this.mobileAlbum;
    }

    public String token() {
      return this.token;
    }

    public String fbId() {
      return this.fbId;
    }

    public Boolean migrationNotified() {
      return this.migrationNotified;
    }

    public UserMigrationStatus migrationStatus() {
      return this.migrationStatus;
    }

    public Subscription subscription() {
      return this.subscription;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Lists all sixteen fields in declaration order. Null values appear as the text null,
        // because string concatenation turns a null reference into that word.
        $toString = "LoginMobile{"
          + "__typename=" + __typename + ", "
          + "username=" + username + ", "
          + "email=" + email + ", "
          + "emailStatus=" + emailStatus + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "birthDate=" + birthDate + ", "
          + "country=" + country + ", "
          + "zip=" + zip + ", "
          + "defaultAlbum=" + defaultAlbum + ", "
          + "mobileAlbum=" + mobileAlbum + ", "
          + "token=" + token + ", "
          + "fbId=" + fbId + ", "
          + "migrationNotified=" + migrationNotified + ", "
          + "migrationStatus=" + migrationStatus + ", "
          + "subscription=" + subscription
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LoginMobile) {
        LoginMobile that = (LoginMobile) o;
        // Required fields are compared with a direct equals call, relying on the constructor's
        // null checks. Optional fields use the null-safe form, where two nulls count as equal. The
        // && chain stops at the first field that differs.
        return this.__typename.equals(that.__typename)
         && this.username.equals(that.username)
         && this.email.equals(that.email)
         && this.emailStatus.equals(that.emailStatus)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.lastName == null) ? (that.lastName == null) : this.lastName.equals(that.lastName))
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip))
         && this.defaultAlbum.equals(that.defaultAlbum)
         && ((this.mobileAlbum == null) ? (that.mobileAlbum == null) : this.mobileAlbum.equals(that.mobileAlbum))
         && this.token.equals(that.token)
         && ((this.fbId == null) ? (that.fbId == null) : this.fbId.equals(that.fbId))
         && ((this.migrationNotified == null) ? (that.migrationNotified == null) : this.migrationNotified.equals(that.migrationNotified))
         && ((this.migrationStatus == null) ? (that.migrationStatus == null) : this.migrationStatus.equals(that.migrationStatus))
         && this.subscription.equals(that.subscription);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Fields are folded in declaration order, so reordering these steps changes every hash
        // value. A null optional field contributes 0, the same as a present field whose own hash
        // is 0. int overflow from the multiplication wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= emailStatus.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= (birthDate == null) ? 0 : birthDate.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (zip == null) ? 0 : zip.hashCode();
        h *= 1000003;
        h ^= defaultAlbum.hashCode();
        h *= 1000003;
        h ^= (mobileAlbum == null) ? 0 : mobileAlbum.hashCode();
        h *= 1000003;
        h ^= token.hashCode();
        h *= 1000003;
        h ^= (fbId == null) ? 0 : fbId.hashCode();
        h *= 1000003;
        h ^= (migrationNotified == null) ? 0 : migrationNotified.hashCode();
        h *= 1000003;
        h ^= (migrationStatus == null) ? 0 : migrationStatus.hashCode();
        h *= 1000003;
        h ^= subscription.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LoginMobile> {
      /**
       * Used by every map call on this Mapper to build the nested subscription object.
       */
      public final Subscription.Mapper subscriptionFieldMapper = new Subscription.Mapper();

      @Override
      public LoginMobile map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final String username = reader.readString($responseFields[1]);
        final String email = reader.readString($responseFields[2]);
        final EmailStatus emailStatus;
        String emailStatusStr = reader.readString($responseFields[3]);
        // The null guard keeps safeValueOf from being called with null. A null still goes on to
        // the constructor, which passes emailStatus to Utils.checkNotNull.
        emailStatus = emailStatusStr != null ? EmailStatus.safeValueOf(emailStatusStr) : null;
        final String firstName = reader.readString($responseFields[4]);
        final String lastName = reader.readString($responseFields[5]);
        final String birthDate = reader.readString($responseFields[6]);
        final String country = reader.readString($responseFields[7]);
        final String zip = reader.readString($responseFields[8]);
        final String defaultAlbum = reader.readString($responseFields[9]);
        final String mobileAlbum = reader.readString($responseFields[10]);
        final String token = reader.readString($responseFields[11]);
        final String fbId = reader.readString($responseFields[12]);
        // Kept boxed, so an absent migrationNotified reaches the constructor as null.
        final Boolean migrationNotified = reader.readBoolean($responseFields[13]);
        final UserMigrationStatus migrationStatus;
        String migrationStatusStr = reader.readString($responseFields[14]);
        // Uses the same null guard as emailStatus, but migrationStatus is optional, so a null here
        // is kept and stored.
        migrationStatus = migrationStatusStr != null ? UserMigrationStatus.safeValueOf(migrationStatusStr) : null;
        final Subscription subscription = (Subscription) reader.readObject($responseFields[15], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return subscriptionFieldMapper.map(reader);
          }
        });
        // The arguments follow the constructor's parameter order. The constructor then throws on a
        // null in any of its seven required fields: __typename, username, email, emailStatus,
        // defaultAlbum, token and subscription.
        return new LoginMobile(__typename, username, email, emailStatus, firstName, lastName, birthDate, country, zip, defaultAlbum, mobileAlbum, token, fbId, migrationNotified, migrationStatus, subscription);
      }
    }
  }

  /**
   * Subscription state under LoginMobile. notifications and plan are always passed to Utils.checkNotNull;
   * account, expDate, recurring, subscriptionStatus, thresholdDetails and trialExpDate may be
   * null.
   */
  public static class Subscription {
    /**
     * The fields flagged false are __typename, notifications and plan, which the constructor
     * checks, and isTrial, totalImagesCount and totalUserUsedSpace, which are primitives and
     * cannot hold null.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("account", "account", null, true, Collections.emptyList()),
      ResponseField.forString("expDate", "expDate", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isTrial", "isTrial", null, false, Collections.emptyList()),
      ResponseField.forList("notifications", "notifications", null, false, Collections.emptyList()),
      ResponseField.forObject("plan", "plan", null, false, Collections.emptyList()),
      ResponseField.forBoolean("recurring", "recurring", null, true, Collections.emptyList()),
      ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("thresholdDetails", "thresholdDetails", null, true, Collections.emptyList()),
      ResponseField.forInt("totalImagesCount", "totalImagesCount", null, false, Collections.emptyList()),
      ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList()),
      ResponseField.forString("trialExpDate", "trialExpDate", null, true, Collections.emptyList())
    };

    public final String __typename;

    /**
     * Converted from a string by BillingAccount.safeValueOf in the Mapper. It is null when the
     * response string is null.
     */
    public final BillingAccount account;

    public final String expDate;

    public final boolean isTrial;

    /**
     * Each element comes from ModalNotificationType.safeValueOf in the Mapper. The list itself is
     * required, but nothing here stops it from being empty.
     */
    public final List<ModalNotificationType> notifications;

    public final Plan plan;

    public final Boolean recurring;

    public final UserSubscriptionStatus subscriptionStatus;

    public final ThresholdDetails thresholdDetails;

    public final int totalImagesCount;

    /**
     * A primitive double, so equals compares it by bit pattern and hashCode boxes it only to get
     * Double's hash.
     */
    public final double totalUserUsedSpace;

    public final String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Subscription(String __typename, BillingAccount account, String expDate,
        boolean isTrial, List<ModalNotificationType> notifications, Plan plan, Boolean recurring,
        UserSubscriptionStatus subscriptionStatus, ThresholdDetails thresholdDetails,
        int totalImagesCount, double totalUserUsedSpace, String trialExpDate) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.account = account;
      this.expDate = expDate;
      this.isTrial = isTrial;
      Utils.checkNotNull(notifications, "notifications == null");
      this.notifications = notifications;
      Utils.checkNotNull(plan, "plan == null");
      this.plan = plan;
      // recurring, subscriptionStatus, thresholdDetails and trialExpDate, like account and expDate
      // above, are optional and are stored without checks.
      this.recurring = recurring;
      this.subscriptionStatus = subscriptionStatus;
      this.thresholdDetails = thresholdDetails;
      this.totalImagesCount = totalImagesCount;
      this.totalUserUsedSpace = totalUserUsedSpace;
      this.trialExpDate = trialExpDate;
    }

    public String __typename() {
      return this.__typename;
    }

    public BillingAccount account() {
      return this.account;
    }

    public String expDate() {
      return this.expDate;
    }

    public boolean isTrial() {
      return this.isTrial;
    }

    public List<ModalNotificationType> notifications() {
      return this.notifications;
    }

    public Plan plan() {
      return this.plan;
    }

    public Boolean recurring() {
      return this.recurring;
    }

    public UserSubscriptionStatus subscriptionStatus() {
      return this.subscriptionStatus;
    }

    public ThresholdDetails thresholdDetails() {
      return this.thresholdDetails;
    }

    public int totalImagesCount() {
      return this.totalImagesCount;
    }

    public double totalUserUsedSpace() {
      return this.totalUserUsedSpace;
    }

    public String trialExpDate() {
      return this.trialExpDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Subscription{"
          + "__typename=" + __typename + ", "
          + "account=" + account + ", "
          + "expDate=" + expDate + ", "
          + "isTrial=" + isTrial + ", "
          + "notifications=" + notifications + ", "
          + "plan=" + plan + ", "
          + "recurring=" + recurring + ", "
          + "subscriptionStatus=" + subscriptionStatus + ", "
          + "thresholdDetails=" + thresholdDetails + ", "
          + "totalImagesCount=" + totalImagesCount + ", "
          + "totalUserUsedSpace=" + totalUserUsedSpace + ", "
          + "trialExpDate=" + trialExpDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Subscription) {
        Subscription that = (Subscription) o;
        return this.__typename.equals(that.__typename)
         && ((this.account == null) ? (that.account == null) : this.account.equals(that.account))
         && ((this.expDate == null) ? (that.expDate == null) : this.expDate.equals(that.expDate))
         && this.isTrial == that.isTrial
         && this.notifications.equals(that.notifications)
         && this.plan.equals(that.plan)
         && ((this.recurring == null) ? (that.recurring == null) : this.recurring.equals(that.recurring))
         && ((this.subscriptionStatus == null) ? (that.subscriptionStatus == null) : this.subscriptionStatus.equals(that.subscriptionStatus))
         && ((this.thresholdDetails == null) ? (that.thresholdDetails == null) : this.thresholdDetails.equals(that.thresholdDetails))
         && this.totalImagesCount == that.totalImagesCount
         && Double.doubleToLongBits(this.totalUserUsedSpace) == Double.doubleToLongBits(that.totalUserUsedSpace)
         && ((this.trialExpDate == null) ? (that.trialExpDate == null) : this.trialExpDate.equals(that.trialExpDate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (account == null) ? 0 : account.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : expDate.hashCode();
        h *= 1000003;
        // Booleans are boxed only to get a hash: 1231 for true and 1237 for false.
        // totalImagesCount further down is XORed in as a plain int.
        h ^= Boolean.valueOf(isTrial).hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        h *= 1000003;
        h ^= plan.hashCode();
        h *= 1000003;
        h ^= (recurring == null) ? 0 : recurring.hashCode();
        h *= 1000003;
        h ^= (subscriptionStatus == null) ? 0 : subscriptionStatus.hashCode();
        h *= 1000003;
        h ^= (thresholdDetails == null) ? 0 : thresholdDetails.hashCode();
        h *= 1000003;
        h ^= totalImagesCount;
        h *= 1000003;
        // Double.hashCode XORs the upper and lower 32 bits of the bit pattern, so 0.0 contributes
        // 0, while -0.0 contributes a nonzero value.
        h ^= Double.valueOf(totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Subscription> {
      /**
       * Both nested mappers are created once per Subscription.Mapper and reused for each
       * Subscription it maps.
       */
      public final Plan.Mapper planFieldMapper = new Plan.Mapper();

      public final ThresholdDetails.Mapper thresholdDetailsFieldMapper = new ThresholdDetails.Mapper();

      @Override
      public Subscription map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final BillingAccount account;
        String accountStr = reader.readString($responseFields[1]);
        // account is optional, so a null string skips BillingAccount.safeValueOf and stays null.
        account = accountStr != null ? BillingAccount.safeValueOf(accountStr) : null;
        final String expDate = reader.readString($responseFields[2]);
        // The Boolean from the reader is unboxed into a primitive here, so a null value would
        // throw NullPointerException at this line, before the constructor runs.
        final boolean isTrial = reader.readBoolean($responseFields[3]);
        // Each list entry is read as a string through the item reader, and is then converted with
        // ModalNotificationType.safeValueOf. The
        // constructor stores the list reference as given.
        final List<ModalNotificationType> notifications = reader.readList($responseFields[4], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return ModalNotificationType.safeValueOf(listItemReader.readString());
          }
        });
        // plan is required. A null result is passed on and rejected by the Plan check in the
        // constructor.
        final Plan plan = (Plan) reader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        final Boolean recurring = reader.readBoolean($responseFields[6]);
        final UserSubscriptionStatus subscriptionStatus;
        String subscriptionStatusStr = reader.readString($responseFields[7]);
        // Same guard as account: the conversion runs only for a non-null string, and a null is
        // kept because subscriptionStatus is optional.
        subscriptionStatus = subscriptionStatusStr != null ? UserSubscriptionStatus.safeValueOf(subscriptionStatusStr) : null;
        final ThresholdDetails thresholdDetails = (ThresholdDetails) reader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // readInt's Integer is unboxed into an int, and readDouble's Double on the next line into
        // a double, so a null value for either required count throws at its own line.
        final int totalImagesCount = reader.readInt($responseFields[9]);
        final double totalUserUsedSpace = reader.readDouble($responseFields[10]);
        final String trialExpDate = reader.readString($responseFields[11]);
        // Passes twelve arguments in the constructor's parameter order, which is also the order of
        // $responseFields.
        return new Subscription(__typename, account, expDate, isTrial, notifications, plan, recurring, subscriptionStatus, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * Holds plan details under Subscription: flags, pricing, limits and a list of Addon, plus a
   * required Bt and an optional HostingThreshold. Required object and string fields are checked in
   * the constructor. The flags, price and trialPeriod are primitives, and the four optional values
   * are boxed or nullable.
   */
  public static class Plan {
    /**
     * Holds seventeen entries. Mapper reads index 1 as a list of objects and indexes 5 and 8 as
     * nested objects, and the other indexes as scalars.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("addons", "addons", null, false, Collections.emptyList()),
      ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
      ResponseField.forBoolean("allowed", "allowed", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, true, Collections.emptyList()),
      ResponseField.forObject("bt", "bt", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forBoolean("downloadOrigin", "downloadOrigin", null, false, Collections.emptyList()),
      ResponseField.forObject("hostingThreshold", "hostingThreshold", null, true, Collections.emptyList()),
      ResponseField.forInt("maxImagesCount", "maxImagesCount", null, true, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forBoolean("nsfwUpload", "nsfwUpload", null, false, Collections.emptyList()),
      ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
      ResponseField.forBoolean("sharePrivate", "sharePrivate", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList()),
      ResponseField.forInt("trialPeriod", "trialPeriod", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final List<Addon> addons;

    public final boolean ads;

    public final boolean allowed;

    /**
     * An Integer, not an int, because billingCycleMonths is optional in a Plan, unlike
     * Addon.billingCycleMonths, which is a required primitive.
     */
    public final Integer billingCycleMonths;

    public final Bt bt;

    public final String currency;

    public final boolean downloadOrigin;

    public final HostingThreshold hostingThreshold;

    public final Integer maxImagesCount;

    /**
     * An optional Double. It is separate from the maxSpace held by ThresholdDetails under
     * Subscription.
     */
    public final Double maxSpace;

    public final boolean nsfwUpload;

    public final String planId;

    /**
     * A required primitive, so equals compares it by bit pattern, while the boxed maxSpace uses
     * Double.equals.
     */
    public final double price;

    public final boolean sharePrivate;

    public final String title;

    public final int trialPeriod;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Plan(String __typename, List<Addon> addons, boolean ads, boolean allowed,
        Integer billingCycleMonths, Bt bt, String currency, boolean downloadOrigin,
        HostingThreshold hostingThreshold, Integer maxImagesCount, Double maxSpace,
        boolean nsfwUpload, String planId, double price, boolean sharePrivate, String title,
        int trialPeriod) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(addons, "addons == null");
      this.addons = addons;
      this.ads = ads;
      this.allowed = allowed;
      // billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace are the four optional
      // fields and are stored as given. The rest are either primitives or checked.
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(bt, "bt == null");
      this.bt = bt;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      this.downloadOrigin = downloadOrigin;
      this.hostingThreshold = hostingThreshold;
      this.maxImagesCount = maxImagesCount;
      this.maxSpace = maxSpace;
      this.nsfwUpload = nsfwUpload;
      Utils.checkNotNull(planId, "planId == null");
      this.planId = planId;
      this.price = price;
      this.sharePrivate = sharePrivate;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      this.trialPeriod = trialPeriod;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Addon> addons() {
      return this.addons;
    }

    public boolean ads() {
      return this.ads;
    }

    public boolean allowed() {
      return this.allowed;
    }

    public Integer billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public Bt bt() {
      return this.bt;
    }

    public String currency() {
      return this.currency;
    }

    public boolean downloadOrigin() {
      return this.downloadOrigin;
    }

    public HostingThreshold hostingThreshold() {
      return this.hostingThreshold;
    }

    public Integer maxImagesCount() {
      return this.maxImagesCount;
    }

    public Double maxSpace() {
      return this.maxSpace;
    }

    public boolean nsfwUpload() {
      return this.nsfwUpload;
    }

    public String planId() {
      return this.planId;
    }

    public double price() {
      return this.price;
    }

    public boolean sharePrivate() {
      return this.sharePrivate;
    }

    public String title() {
      return this.title;
    }

    public int trialPeriod() {
      return this.trialPeriod;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Plan{"
          + "__typename=" + __typename + ", "
          + "addons=" + addons + ", "
          + "ads=" + ads + ", "
          + "allowed=" + allowed + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "bt=" + bt + ", "
          + "currency=" + currency + ", "
          + "downloadOrigin=" + downloadOrigin + ", "
          + "hostingThreshold=" + hostingThreshold + ", "
          + "maxImagesCount=" + maxImagesCount + ", "
          + "maxSpace=" + maxSpace + ", "
          + "nsfwUpload=" + nsfwUpload + ", "
          + "planId=" + planId + ", "
          + "price=" + price + ", "
          + "sharePrivate=" + sharePrivate + ", "
          + "title=" + title + ", "
          + "trialPeriod=" + trialPeriod
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Plan) {
        Plan that = (Plan) o;
        // addons is compared with List.equals, which requires the same elements in the same order.
        // Both doubles end up with bit-pattern semantics: maxSpace through Double.equals and price
        // through doubleToLongBits.
        return this.__typename.equals(that.__typename)
         && this.addons.equals(that.addons)
         && this.ads == that.ads
         && this.allowed == that.allowed
         && ((this.billingCycleMonths == null) ? (that.billingCycleMonths == null) : this.billingCycleMonths.equals(that.billingCycleMonths))
         && this.bt.equals(that.bt)
         && this.currency.equals(that.currency)
         && this.downloadOrigin == that.downloadOrigin
         && ((this.hostingThreshold == null) ? (that.hostingThreshold == null) : this.hostingThreshold.equals(that.hostingThreshold))
         && ((this.maxImagesCount == null) ? (that.maxImagesCount == null) : this.maxImagesCount.equals(that.maxImagesCount))
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
         && this.nsfwUpload == that.nsfwUpload
         && this.planId.equals(that.planId)
         && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price)
         && this.sharePrivate == that.sharePrivate
         && this.title.equals(that.title)
         && this.trialPeriod == that.trialPeriod;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // List.hashCode combines each Addon's hashCode in list order, so the order of the addons
        // affects the result as well as their contents.
        h ^= addons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ads).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(allowed).hashCode();
        h *= 1000003;
        h ^= (billingCycleMonths == null) ? 0 : billingCycleMonths.hashCode();
        h *= 1000003;
        h ^= bt.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(downloadOrigin).hashCode();
        h *= 1000003;
        h ^= (hostingThreshold == null) ? 0 : hostingThreshold.hashCode();
        h *= 1000003;
        h ^= (maxImagesCount == null) ? 0 : maxImagesCount.hashCode();
        h *= 1000003;
        h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(nsfwUpload).hashCode();
        h *= 1000003;
        h ^= planId.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(sharePrivate).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Plan> {
      /**
       * Three nested mappers, each created once per Plan.Mapper and reused for each Plan it maps,
       * including every element of the addons list.
       */
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        // Each element is read as a nested object through the item reader.
        // Every element is mapped with the one addonFieldMapper owned by this Plan.Mapper.
        final List<Addon> addons = reader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return (Addon) listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
          }
        });
        final boolean ads = reader.readBoolean($responseFields[2]);
        final boolean allowed = reader.readBoolean($responseFields[3]);
        // Optional, so the Integer from readInt is kept as it is, null included. maxImagesCount
        // and maxSpace below are handled the same way.
        final Integer billingCycleMonths = reader.readInt($responseFields[4]);
        final Bt bt = (Bt) reader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = reader.readString($responseFields[6]);
        // downloadOrigin, and ads, allowed, nsfwUpload and sharePrivate, are unboxed into
        // primitives, so a null from the reader for any of them throws at its own line.
        final boolean downloadOrigin = reader.readBoolean($responseFields[7]);
        final HostingThreshold hostingThreshold = (HostingThreshold) reader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = reader.readInt($responseFields[9]);
        final Double maxSpace = reader.readDouble($responseFields[10]);
        final boolean nsfwUpload = reader.readBoolean($responseFields[11]);
        final String planId = reader.readString($responseFields[12]);
        final double price = reader.readDouble($responseFields[13]);
        final boolean sharePrivate = reader.readBoolean($responseFields[14]);
        final String title = reader.readString($responseFields[15]);
        // trialPeriod is required and unboxed into an int, like price on the line above it.
        final int trialPeriod = reader.readInt($responseFields[16]);
        return new Plan(__typename, addons, ads, allowed, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * All three strings are required: each is flagged false and passed to Utils.checkNotNull in the
   * constructor.
   */
  public static class Bt {
    /**
     * Three string entries read in order by Mapper: index 0 for __typename, 1 for di and 2 for
     * legacy.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("di", "di", null, false, Collections.emptyList()),
      ResponseField.forString("legacy", "legacy", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String di;

    public final String legacy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Bt(String __typename, String di, String legacy) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(di, "di == null");
      this.di = di;
      Utils.checkNotNull(legacy, "legacy == null");
      this.legacy = legacy;
    }

    public String __typename() {
      return this.__typename;
    }

    public String di() {
      return this.di;
    }

    public String legacy() {
      return this.legacy;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Bt{"
          + "__typename=" + __typename + ", "
          + "di=" + di + ", "
          + "legacy=" + legacy
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Bt) {
        Bt that = (Bt) o;
        // All three fields are required, so each is compared with a direct equals call and no null
        // test.
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For three string fields a, b and c this gives ((1000003 ^ a) * 1000003 ^ b) * 1000003 ^
        // c, computed in int arithmetic that wraps on overflow.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= di.hashCode();
        h *= 1000003;
        h ^= legacy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds no state, so one instance can map any number of Bt objects.
     */
    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final String di = reader.readString($responseFields[1]);
        final String legacy = reader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * Holds one required int limit and is nested under Plan. The object as a whole is optional in
   * Plan, but when it is present maxHostingThreshold is a primitive and cannot be null.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final int maxHostingThreshold;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public HostingThreshold(String __typename, int maxHostingThreshold) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      // Stored as a primitive with no range check, so zero and negative values are kept as given.
      this.maxHostingThreshold = maxHostingThreshold;
    }

    public String __typename() {
      return this.__typename;
    }

    public int maxHostingThreshold() {
      return this.maxHostingThreshold;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "HostingThreshold{"
          + "__typename=" + __typename + ", "
          + "maxHostingThreshold=" + maxHostingThreshold
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof HostingThreshold) {
        HostingThreshold that = (HostingThreshold) o;
        // __typename is compared with equals, and the int limit with ==.
        return this.__typename.equals(that.__typename)
         && this.maxHostingThreshold == that.maxHostingThreshold;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // The int is XORed in as is. That is the same value Integer.hashCode would give.
        h ^= maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        // readInt's Integer result is unboxed here, so a null limit throws before the constructor
        // runs.
        final int maxHostingThreshold = reader.readInt($responseFields[1]);
        return new HostingThreshold(__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * Every field is required: the strings are passed to Utils.checkNotNull and the numbers are primitives.
   */
  public static class Addon {
    /**
     * Mapper reads index 1 as an int and index 4 as a double. The other four indexes are strings.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false, Collections.emptyList()),
      ResponseField.forString("braintreeId", "braintreeId", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * A required primitive, unlike the nullable Integer of the same name in Plan.
     */
    public final int billingCycleMonths;

    public final String braintreeId;

    public final String currency;

    public final double price;

    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Addon(String __typename, int billingCycleMonths, String braintreeId, String currency,
        double price, String title) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(braintreeId, "braintreeId == null");
      this.braintreeId = braintreeId;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      // price is kept with no range or currency check. currency and title are strings checked only
      // for null.
      this.price = price;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
    }

    public String __typename() {
      return this.__typename;
    }

    public int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public String braintreeId() {
      return this.braintreeId;
    }

    public String currency() {
      return this.currency;
    }

    public double price() {
      return this.price;
    }

    public String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Addon{"
          + "__typename=" + __typename + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "braintreeId=" + braintreeId + ", "
          + "currency=" + currency + ", "
          + "price=" + price + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Addon) {
        Addon that = (Addon) o;
        // The strings use a direct equals call because all of them are checked in the constructor.
        // price goes through doubleToLongBits so that equals agrees with the Double.hashCode
        // below.
        return this.__typename.equals(that.__typename)
         && this.billingCycleMonths == that.billingCycleMonths
         && this.braintreeId.equals(that.braintreeId)
         && this.currency.equals(that.currency)
         && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price)
         && this.title.equals(that.title);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // billingCycleMonths is XORed in as a plain int, and price is mixed in through
        // Double.valueOf(price).hashCode().
        h ^= billingCycleMonths;
        h *= 1000003;
        h ^= braintreeId.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds no state. Plan.Mapper keeps one instance and reuses it for every element of the addons
     * list.
     */
    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final int billingCycleMonths = reader.readInt($responseFields[1]);
        final String braintreeId = reader.readString($responseFields[2]);
        final String currency = reader.readString($responseFields[3]);
        final double price = reader.readDouble($responseFields[4]);
        final String title = reader.readString($responseFields[5]);
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * Holds space usage under Subscription: usedSpace is a required double and maxSpace an optional
   * Double. The object as a whole is optional in Subscription.
   */
  public static class ThresholdDetails {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forDouble("usedSpace", "usedSpace", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final Double maxSpace;

    /**
     * A primitive, so a ThresholdDetails always carries a number here, and equals compares it by
     * bit pattern.
     */
    public final double usedSpace;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThresholdDetails(String __typename, Double maxSpace, double usedSpace) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.maxSpace = maxSpace;
      this.usedSpace = usedSpace;
    }

    public String __typename() {
      return this.__typename;
    }

    public Double maxSpace() {
      return this.maxSpace;
    }

    public double usedSpace() {
      return this.usedSpace;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ThresholdDetails{"
          + "__typename=" + __typename + ", "
          + "maxSpace=" + maxSpace + ", "
          + "usedSpace=" + usedSpace
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ThresholdDetails) {
        ThresholdDetails that = (ThresholdDetails) o;
        // maxSpace equals another maxSpace when both are null or Double.equals holds. usedSpace is
        // compared by bit pattern.
        return this.__typename.equals(that.__typename)
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
         && Double.doubleToLongBits(this.usedSpace) == Double.doubleToLongBits(that.usedSpace);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // A null maxSpace adds 0, while a maxSpace of 0.0 also hashes to 0, so the two differ only
        // in equals.
        h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(usedSpace).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ThresholdDetails> {
      @Override
      public ThresholdDetails map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final Double maxSpace = reader.readDouble($responseFields[1]);
        // Unlike maxSpace on the line above, usedSpace is required, so readDouble's Double result
        // is unboxed here and a null would throw.
        final double usedSpace = reader.readDouble($responseFields[2]);
        return new ThresholdDetails(__typename, maxSpace, usedSpace);
      }
    }
  }

  /**
   * Setters store any value, including null, and can be called in any order or repeatedly, with
   * the last value kept. Utils.checkNotNull sees the values only when build() runs.
   */
  public static final class Builder {
    /**
     * Null until login(...) is called. build() rejects a Builder left in that state.
     */
    private String login;

    private String password;

    /**
     * Returns this Builder so calls chain, for example builder().login(a).password(b).build().
     */
    public Builder login(String login) {
      this.login = login;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    /**
     * Utils.checkNotNull receives each Builder field here, and the constructor then makes the same calls on
     * the same values.
     */
    public LoginMobileMutation build() {
      Utils.checkNotNull(login, "login == null");
      Utils.checkNotNull(password, "password == null");
      // Calling build() twice gives two separate mutations that hold the values the Builder held
      // at each call.
      return new LoginMobileMutation(login, password);
    }
  }
}
