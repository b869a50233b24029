<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>dortador example</title></head>
<body>
<h1>dortador example</h1>
<#assign opMessage = opMessage!>
<#if opMessage?has_content><p id="op">${opMessage}</p></#if>
<@s.actionerror/>
<@s.fielderror/>
<ul>
	<li>upload.dir = ${uploadDir}</li>
	<li>loaded = ${loaded}</li>
	<li>startTime = ${startTime!}</li>
	<li>lastAction = ${lastAction}</li>
	<li>count = <@s.property value="count"/></li>
	<li>user = ${user!}</li>
</ul>
<form action="index.action"><input name="count" value="<@s.property value="count"/>"> <button>count</button></form>
<form action="save.action"><input name="name"> <button>save</button></form>
<form action="login.action"><input name="name"> <button>login</button></form>
<p><a href="secret.action">secret</a> | <a href="fail.action">fail</a> | <a href="remove.action">remove</a></p>
</body>
</html>
