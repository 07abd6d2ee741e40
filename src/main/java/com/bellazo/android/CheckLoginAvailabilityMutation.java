package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import l.b.a.g.c_2;
import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.g;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Mutation that asks the server about an email and a username. The answer is one primitive
 * boolean, so it can never be null in Data.
 */
public final class CheckLoginAvailabilityMutation implements g<CheckLoginAvailabilityMutation.Data, CheckLoginAvailabilityMutation.Data, CheckLoginAvailabilityMutation.Variables> {
  /**
   * Sent in place of QUERY_DOCUMENT to name this operation, so the two must change together.
   */
  public static final String OPERATION_ID = "963f5603af8065e4ae1da9fcbb9a83a4ffcafa85f99ce0d9a24b472d8ea8f497";
  
  /**
   * Both variables are nullable GraphQL String types, so either one may be left out of a request.
   */
  public static final String QUERY_DOCUMENT = "mutation CheckLoginAvailability($email: String, $username: String) {\n"
      + "  checkLoginAvailability(email: $email, username: $username)\n"
      + "}";
  
  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "CheckLoginAvailability";
    }
  };
  
  private final Variables variables;
  
  /**
   * A wrapper must be passed for each input even when that input is not to be sent. The Builder
   * starts both from c_2.a().
   */
  public CheckLoginAvailabilityMutation(c_2<String> email, c_2<String> username) {
    k.o.a.g(email, "email == null");
    k.o.a.g(username, "username == null");
    variables = new Variables(email, username);
  }
  
  @Override
  public String operationId() {
    return OPERATION_ID;
  }
  
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  @Override
  public i name() {
    return OPERATION_NAME;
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
  public Variables variables() {
    return variables;
  }
  
  public static final class Variables extends h_2.b {
    private final c_2<String> email;
    
    private final c_2<String> username;
    
    /**
     * LinkedHashMap keeps insertion order, so email always comes before username in valueMap().
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
    
    public Variables(c_2<String> email, c_2<String> username) {
      this.email = email;
      this.username = username;
      // only defined inputs are sent
      if (email.b) {
        valueMap.put("email", email.a);
      }
      if (username.b) {
        valueMap.put("username", username.a);
      }
    }
    
    public c_2<String> email() {
      return email;
    }
    
    public c_2<String> username() {
      return username;
    }
    
    @Override
    public d marshaller() {
      return new d() {
        @Override
        public void a(e writer) throws IOException {
          // These must test the same flags as the constructor, or the written variables and
          // valueMap() would disagree.
          if (email.b) {
            writer.d("email", email.a);
          }
          if (username.b) {
            writer.d("username", username.a);
          }
        }
      };
    }
    
    @Override
    public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot change the variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }
  }
  
  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields;
    
    static {
      Map<String, Object> arguments = new HashMap<>(2);
      Map<String, Object> emailArgument = new HashMap<>(2);
      emailArgument.put("kind", "Variable");
      emailArgument.put("variableName", "email");
      arguments.put("email", Collections.unmodifiableMap(emailArgument));
      Map<String, Object> usernameArgument = new HashMap<>(2);
      usernameArgument.put("kind", "Variable");
      usernameArgument.put("variableName", "username");
      arguments.put("username", Collections.unmodifiableMap(usernameArgument));
      // Each argument names its variable, so "email" and "username" must match the $-names in
      // QUERY_DOCUMENT.
      $responseFields = new ResponseField[] {
        ResponseField.a("checkLoginAvailability", "checkLoginAvailability", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }
    
    public final boolean checkLoginAvailability;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public Data(boolean checkLoginAvailability) {
      this.checkLoginAvailability = checkLoginAvailability;
    }
    
    public boolean checkLoginAvailability() {
      return this.checkLoginAvailability;
    }
    
    public m_2 marshaller() {
      return new m_2() {};
    }
    
    @Override
    public String toString() {
      // Caching is valid because the only field is final. Two threads may both build the string,
      // but they get equal results.
      if ($toString == null) {
        $toString = "Data{"
          + "checkLoginAvailability=" + checkLoginAvailability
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
        return (this.checkLoginAvailability == that.checkLoginAvailability);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked values: true hashes to 1000003 ^ 1231 = 1001100, and false to 1000003 ^ 1237 =
        // 1001110.
        int h = 1000003;
        h ^= Boolean.valueOf(checkLoginAvailability).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        // Index 0 is the only entry in $responseFields. The index must follow that array's order.
        final boolean checkLoginAvailability = ((l.b.a.l.m.a) reader).b($responseFields[0]);
        return new Data(checkLoginAvailability);
      }
    }
  }
  
  public static final class Builder {
    private c_2<String> email = c_2.a();
    
    private c_2<String> username = c_2.a();
    
    /**
     * Wraps a plain String. emailInput takes a wrapper the caller has already built.
     */
    public Builder email(String email) {
      this.email = c_2.b(email);
      return this;
    }
    
    public Builder emailInput(c_2<String> email) {
      k.o.a.g(email, "email == null");
      this.email = email;
      return this;
    }
    
    public Builder username(String username) {
      this.username = c_2.b(username);
      return this;
    }
    
    public Builder usernameInput(c_2<String> username) {
      k.o.a.g(username, "username == null");
      this.username = username;
      return this;
    }
    
    public CheckLoginAvailabilityMutation build() {
      return new CheckLoginAvailabilityMutation(email, username);
    }
  }
}
