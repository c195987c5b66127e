/*
 * Pairs a user with a token state for a login reply. Null fields are left out of the serialized
 * JSON, and unknown fields are ignored on read.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginResponse {
	private UserDto user;
	private UserTokenStateDto token;
	
	public UserDto getUser() {
		return user;
	}

	public UserTokenStateDto getToken() {
		return token;
	}

	public void setUser(UserDto user) {
		this.user = user;
	}

	public void setToken(UserTokenStateDto token) {
		this.token = token;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, unlike the other DTOs here, so an instance of a
		// subclass never equals a LoginResponse.
		if (o == null || getClass() != o.getClass()) return false;
		LoginResponse that = (LoginResponse) o;
		return Objects.equals(user, that.user) &&
				Objects.equals(token, that.token);
	}

	@Override
	public int hashCode() {
		// Objects.hash combines user then token, with 31 as the multiplier and 0 standing in for
		// null.
		return Objects.hash(user, token);
	}

	@Override
	public String toString() {
		return "LoginResponse{" +
				"user=" + user +
				", token=" + token +
				'}';
	}
}
