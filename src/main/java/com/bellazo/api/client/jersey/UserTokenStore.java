/*
 * Token store that also keeps a UserIdentifier alongside the tokens.
 */
package com.bellazo.api.client.jersey;

import com.bellazo.api.client.model.user.UserIdentifier;

public interface UserTokenStore extends TokenStore {

	UserIdentifier getUserIdentifier();

	void setUserIdentifier(UserIdentifier user);
}
