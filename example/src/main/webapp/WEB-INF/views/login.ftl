<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>login</title></head>
<body>
<h1>login</h1>
<form action="login.action"><input name="name"> <button>login</button></form>
</body>
</html>
