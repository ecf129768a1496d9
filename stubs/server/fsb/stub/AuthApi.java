// Stand-in's sign-in and account recovery: signin, username (mails the user's id), password (mails a new one).
package fsb.stub;

import org.json.JSONObject;

class AuthApi {
    static void register(StandInServer server) {
        server.on("signin", false, (request, state) -> {
            JSONObject user = state.user(request.optString("user"));
            if (!user.getString("password").equals(request.optString("pass"))) {
                throw new StandInServer.Failure("0101", "Password you entered is wrong!");
            }
            return StandInServer.ok().put("id", user.getString("id")).put("type", user.getString("type"));
        });
        server.on("username", false, (request, state) -> {
            JSONObject user = RegisterApi.userByMail(state, request.optString("mail"));
            if (user == null) throw new StandInServer.Failure("0102", "No user has this E-mail!");
            state.mail(user.getString("mail"), "Your ID: " + user.getString("id"));
            return StandInServer.ok();
        });
        server.on("password", false, (request, state) -> {
            JSONObject user = state.user(request.optString("user"));
            String password = RegisterApi.password();
            user.put("password", password);
            state.mail(user.getString("mail"), "Your new password: " + password);
            return StandInServer.ok();
        });
    }
}
