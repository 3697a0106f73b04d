#!/usr/bin/env python3
"""Writes a values file that holds aapt to the ids of the committed R.java.

Usage: pin_ids.py R.java RES_DIR > RES_DIR/values/public.xml
Every resource that RES_DIR holds and R.java names gets R.java's id (<public>); an id that a
layout makes with @+id is declared in values too, since aapt 1 refuses a public id otherwise.
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res = sys.argv[1], sys.argv[2]
ids, kind = {}, None
for line in open(r_java, encoding='utf-8'):
	m = re.match(r'\s*public static final class (\w+)', line)
	if m:
		kind = m.group(1)
		continue
	m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
	if m and kind != 'styleable':
		ids[(kind, m.group(1))] = m.group(2)

found, declared_ids, made_ids = {}, set(), set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
	'bool': 'bool', 'integer': 'integer', 'drawable': 'drawable', 'string-array': 'array',
	'integer-array': 'array', 'array': 'array', 'plurals': 'plurals'}
for d in sorted(os.listdir(res)):
	kind = d.split('-')[0]
	for f in sorted(os.listdir(os.path.join(res, d))):
		path = os.path.join(res, d, f)
		if f.endswith('.xml'):
			text = open(path, encoding='utf-8').read()
			made_ids.update(re.findall(r'@\+id/(\w+)', text))
		if kind != 'values':
			found[(kind, f.split('.')[0])] = f.split('.')[0]
			continue
		for el in ET.parse(path).getroot().iter():
			name = el.get('name')
			t = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
			if name and t and not name.startswith('android:'):
				found[(t, name.replace('.', '_'))] = name
				if t == 'id':
					declared_ids.add(name)

for name in made_ids:
	found.setdefault(('id', name), name)

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for name in sorted(made_ids - declared_ids):
	if ('id', name) in ids:
		print('\t<item type="id" name="%s"/>' % name)
for (t, field), name in sorted(found.items()):
	if (t, field) in ids:
		print('\t<public type="%s" name="%s" id="%s"/>' % (t, name, ids[(t, field)]))
print('</resources>')
