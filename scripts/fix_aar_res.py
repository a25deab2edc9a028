#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res folder into what Debian's old aapt reads: <id name> becomes
<item type="id">, fractions are items, macros are put inline where they are used, attributes past API 29 (android:lStar)
go (and the folders for API 30 and up), ids are made where layouts use them first, and android: attributes redeclared with a format lose the format."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):  # the framework that aapt reads is API 29: folders for API 30 and up go
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>\n?')
macros = {}
for path in files:
    if '/values' in path:
        macros.update(macro.findall(open(path, encoding='utf-8').read()))

def inline(m):
    value = macros[m.group(1)]
    while value.startswith('@macro/'):
        value = macros[value[len('@macro/'):]]
    return value

for path in files:
    text = open(path, encoding='utf-8').read()
    new = macro.sub('\n', text)
    new = re.sub(r'@macro/([A-Za-z0-9_]+)', inline, new)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'\n[^\n]*<item name="android:lStar">[^\n]*', '', new)
    new = re.sub(r'\n[^\n]*<attr name="android:lStar"\s*/>', '', new)
    new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
    new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
    if '/layout' in path:  # aapt2 takes @id/x before the @+id/x that makes it; aapt does not
        new = re.sub(r'"@id/', '"@+id/', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
