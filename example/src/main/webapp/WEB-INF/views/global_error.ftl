<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>global_error</title></head>
<body>
<h1>global_error</h1>
<p id="op">${opMessage!}</p>
</body>
</html>
