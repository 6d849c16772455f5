// The partner's login form, filled with the agent's name and phone (the app puts them in below).
Tuns.fill('input[name="userName"], input[name="name"]', '[userName]');
Tuns.fill('input[name="phoneNum"], input[type="tel"]', '[phoneNum]');
