<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>error</title></head>
<body>
<h1>error</h1>
</body>
</html>
