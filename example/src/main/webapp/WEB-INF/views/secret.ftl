<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>secret</title></head>
<body>
<h1>secret</h1>
<p>user = ${user}</p>
</body>
</html>
